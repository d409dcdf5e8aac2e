/*
 * Binds the user profile layout: an avatar image, a header include, text views for account, area,
 * name and signature, an add-friend text and a background view. bind walks nine required ids in a
 * fixed order beneath the root and stops at the first one absent, reporting it by resource name.
 * When all are present it builds one binding whose final fields keep those views for its whole
 * life. inflate is a thin entry point that creates the layout and defers to bind.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityBookUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final IncHeadBinding head;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView addFriend;

  @NonNull
  public final TextView txvArea;

  /**
   * Two area fields exist: txvArea holds the view under txv_area, while this one holds the view
   * under txv_area_1, so the names do not say which is which.
   */
  @NonNull
  public final TextView area;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sign;

  @NonNull
  public final View viewFriendBasic;

  /**
   * Argument order matches bind; imageHead becomes avatar and incHead becomes head, and the
   * txv-prefixed texts drop their prefix except txvArea.
   */
  public ActivityBookUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageHead, @NonNull IncHeadBinding incHead,
      @NonNull TextView txvAccount, @NonNull TextView txvAddFriend, @NonNull TextView txvArea,
      @NonNull TextView txvArea1, @NonNull TextView txvName, @NonNull TextView txvSign,
      @NonNull View viewFriendBasic) {
    this.rootView = rootView;
    this.avatar = imageHead;
    this.head = incHead;
    this.account = txvAccount;
    this.addFriend = txvAddFriend;
    this.txvArea = txvArea;
    this.area = txvArea1;
    this.name = txvName;
    this.sign = txvSign;
    this.viewFriendBasic = viewFriendBasic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_book_user, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookUserBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.image_head;
      ImageView imageHead = ViewBindings.findChildViewById(rootView, id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The inc_head include is wrapped as an IncHeadBinding right after it is found, so its inner
      // views are reached through head rather than looked up here.
      IncHeadBinding binding_incHead = IncHeadBinding.bind(incHead);

      id = R.id.txv_account;
      TextView txvAccount = ViewBindings.findChildViewById(rootView, id);
      if (txvAccount == null) {
        break missingId;
      }

      id = R.id.txv_add_friend;
      TextView txvAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (txvAddFriend == null) {
        break missingId;
      }

      id = R.id.txv_area;
      TextView txvArea = ViewBindings.findChildViewById(rootView, id);
      if (txvArea == null) {
        break missingId;
      }

      id = R.id.txv_area_1;
      TextView txvArea1 = ViewBindings.findChildViewById(rootView, id);
      if (txvArea1 == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView txvName = ViewBindings.findChildViewById(rootView, id);
      if (txvName == null) {
        break missingId;
      }

      id = R.id.txv_sign;
      TextView txvSign = ViewBindings.findChildViewById(rootView, id);
      if (txvSign == null) {
        break missingId;
      }

      id = R.id.view_friend_basic;
      View viewFriendBasic = ViewBindings.findChildViewById(rootView, id);
      if (viewFriendBasic == null) {
        break missingId;
      }

      return new ActivityBookUserBinding((ConstraintLayout) rootView, imageHead,
          binding_incHead, txvAccount, txvAddFriend, txvArea, txvArea1, txvName, txvSign,
          viewFriendBasic);
    }
    // With image_head and inc_head present but txv_account absent, id equals R.id.txv_account at
    // the break, and that resource's name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
