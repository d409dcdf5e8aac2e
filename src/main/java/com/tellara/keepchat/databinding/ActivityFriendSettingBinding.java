/*
 * Connects the activity_friend_setting layout to typed references under a ConstraintLayout root:
 * one ImageView, seven TextViews, five plain Views and the included header binding. inflate builds
 * the tree and hands it to bind. bind resolves each child by id in a fixed order and either
 * returns a complete binding or throws NullPointerException naming the first id it could not find.
 * Many fields are named differently from their ids, so the constructor is where the id-to-field
 * mapping can be read.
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

public final class ActivityFriendSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under id imv_image_head.
   */
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final IncWalletHeadBinding titleBar;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView txvBackupName;

  /**
   * Found under id txv_delete_friend.
   */
  @NonNull
  public final TextView deleteItem;

  /**
   * Found under id txv_friend_permission.
   */
  @NonNull
  public final TextView permissionItem;

  /**
   * Found under id txv_name.
   */
  @NonNull
  public final TextView showNameText;

  /**
   * Found under id txv_name_first.
   */
  @NonNull
  public final TextView avatarText;

  /**
   * Found under id txv_nick_name.
   */
  @NonNull
  public final TextView nicknameText;

  /**
   * Found under id view_backup_name; the TextView with id txv_backup_name is the separate field
   * txvBackupName.
   */
  @NonNull
  public final View remarkItem;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewFriendBasic;

  /**
   * Found under id view_image_head, distinct from the ImageView held in avatarImage.
   */
  @NonNull
  public final View avatarItem;

  /**
   * Found under id view_send_message and typed only as View, so bind does not check what kind of
   * view it is.
   */
  @NonNull
  public final View sendMessageButton;

  /**
   * Stores each argument under its renamed field without checks; callers other than bind must pass
   * non-null views themselves.
   */
  public ActivityFriendSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvImageHead, @NonNull IncWalletHeadBinding incHead,
      @NonNull TextView txvAccount, @NonNull TextView txvBackupName,
      @NonNull TextView txvDeleteFriend, @NonNull TextView txvFriendPermission,
      @NonNull TextView txvName, @NonNull TextView txvNameFirst, @NonNull TextView txvNickName,
      @NonNull View viewBackupName, @NonNull View viewDivider, @NonNull View viewFriendBasic,
      @NonNull View viewImageHead, @NonNull View viewSendMessage) {
    this.rootView = rootView;
    this.avatarImage = imvImageHead;
    this.titleBar = incHead;
    this.accountText = txvAccount;
    this.txvBackupName = txvBackupName;
    this.deleteItem = txvDeleteFriend;
    this.permissionItem = txvFriendPermission;
    this.showNameText = txvName;
    this.avatarText = txvNameFirst;
    this.nicknameText = txvNickName;
    this.remarkItem = viewBackupName;
    this.viewDivider = viewDivider;
    this.viewFriendBasic = viewFriendBasic;
    this.avatarItem = viewImageHead;
    this.sendMessageButton = viewSendMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters, and attaching happens afterwards by
    // hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs fourteen lookups under rootView: imv_image_head, inc_head, seven TextView ids, then
   * five View ids. The first one not found ends the search, and its resource name is reported in
   * the thrown NullPointerException.
   */
  @NonNull
  public static ActivityFriendSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv_image_head;
      // Assigned as ImageView, so a different view type under this id throws ClassCastException
      // rather than taking the missing-id path.
      ImageView imvImageHead = ViewBindings.findChildViewById(rootView, id);
      if (imvImageHead == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is wrapped as soon as its include is found; a missing inc_head stops bind
      // before txv_account is looked up.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_account;
      TextView txvAccount = ViewBindings.findChildViewById(rootView, id);
      if (txvAccount == null) {
        break missingId;
      }

      id = R.id.txv_backup_name;
      TextView txvBackupName = ViewBindings.findChildViewById(rootView, id);
      if (txvBackupName == null) {
        break missingId;
      }

      id = R.id.txv_delete_friend;
      TextView txvDeleteFriend = ViewBindings.findChildViewById(rootView, id);
      if (txvDeleteFriend == null) {
        break missingId;
      }

      id = R.id.txv_friend_permission;
      TextView txvFriendPermission = ViewBindings.findChildViewById(rootView, id);
      if (txvFriendPermission == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView txvName = ViewBindings.findChildViewById(rootView, id);
      if (txvName == null) {
        break missingId;
      }

      id = R.id.txv_name_first;
      TextView txvNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (txvNameFirst == null) {
        break missingId;
      }

      id = R.id.txv_nick_name;
      TextView txvNickName = ViewBindings.findChildViewById(rootView, id);
      if (txvNickName == null) {
        break missingId;
      }

      id = R.id.view_backup_name;
      View viewBackupName = ViewBindings.findChildViewById(rootView, id);
      if (viewBackupName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_friend_basic;
      View viewFriendBasic = ViewBindings.findChildViewById(rootView, id);
      if (viewFriendBasic == null) {
        break missingId;
      }

      id = R.id.view_image_head;
      View viewImageHead = ViewBindings.findChildViewById(rootView, id);
      if (viewImageHead == null) {
        break missingId;
      }

      id = R.id.view_send_message;
      View viewSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewSendMessage == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new ActivityFriendSettingBinding((ConstraintLayout) rootView, imvImageHead,
          binding_incHead, txvAccount, txvBackupName, txvDeleteFriend, txvFriendPermission, txvName,
          txvNameFirst, txvNickName, viewBackupName, viewDivider, viewFriendBasic, viewImageHead,
          viewSendMessage);
    }
    // The id variable still holds the failed lookup, so the message names exactly that view in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
