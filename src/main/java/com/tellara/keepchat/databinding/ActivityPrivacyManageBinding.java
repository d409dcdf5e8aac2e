/*
 * Resolves the activity_privacy_manage layout's card, switch, label and head area into a single
 * immutable object. bind checks card_message_notify, inc_head, switch_friend_verify and
 * txv_friend_verify in that order. It builds the instance when all four exist, and otherwise
 * throws naming the first missing id. The inflate overloads only create the tree and delegate to
 * bind.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public final class ActivityPrivacyManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardMessageNotify;

  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * Typed as SwitchButton, so the view under switch_friend_verify must be that class or a
   * subclass. If it is another class, the generic return of findChildViewById makes the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final SwitchButton switchFriendVerify;

  @NonNull
  public final TextView txvFriendVerify;

  public ActivityPrivacyManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardMessageNotify, @NonNull IncWalletHeadBinding incHead,
      @NonNull SwitchButton switchFriendVerify, @NonNull TextView txvFriendVerify) {
    this.rootView = rootView;
    this.cardMessageNotify = cardMessageNotify;
    this.incHead = incHead;
    this.switchFriendVerify = switchFriendVerify;
    this.txvFriendVerify = txvFriendVerify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind, so a tree from either one is validated the same way;
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityPrivacyManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_message_notify;
      CardView cardMessageNotify = ViewBindings.findChildViewById(rootView, id);
      if (cardMessageNotify == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.switch_friend_verify;
      SwitchButton switchFriendVerify = ViewBindings.findChildViewById(rootView, id);
      if (switchFriendVerify == null) {
        break missingId;
      }

      id = R.id.txv_friend_verify;
      TextView txvFriendVerify = ViewBindings.findChildViewById(rootView, id);
      if (txvFriendVerify == null) {
        break missingId;
      }

      // Reached only when none of the four lookups broke out of the block; the root must be a
      // ConstraintLayout for the cast.
      return new ActivityPrivacyManageBinding((ConstraintLayout) rootView, cardMessageNotify,
          binding_incHead, switchFriendVerify, txvFriendVerify);
    }
    // Example: with switch_friend_verify absent, the card and head are found first. id then holds
    // switch_friend_verify, and the exception text ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
