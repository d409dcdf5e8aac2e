/*
 * Holds typed references to the views of the activity_im_group_manage layout, so callers reach
 * each card, switch, label and divider without their own lookups. inflate builds the view tree and
 * hands its root to bind, and bind can also be called directly on a tree that is already inflated.
 * bind looks up every required child under the root in a fixed order. It then either builds the
 * binding with all of them or throws, naming the first id it could not find. An instance keeps no
 * state beyond its final fields.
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

public final class ActivityImGroupManageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cardGroupDissolve;

  @NonNull
  public final CardView cardInvite;

  @NonNull
  public final CardView cardOwnerFunc;

  /**
   * Wraps the included header. It is found as a plain view under inc_head and passed to
   * IncWalletHeadBinding.bind, so its inner views are reached through this nested binding, not
   * through fields here.
   */
  @NonNull
  public final IncWalletHeadBinding includedHead;

  @NonNull
  public final SwitchButton switchGroupInvite;

  @NonNull
  public final SwitchButton switchHideUserId;

  @NonNull
  public final TextView txvGroupInvite;

  @NonNull
  public final TextView txvGroupInviteHint;

  @NonNull
  public final TextView txvGroupManager;

  @NonNull
  public final TextView txvHideGroupUserId;

  @NonNull
  public final TextView txvLeaderGroupUser;

  @NonNull
  public final TextView txvProhibitGroupUser;

  @NonNull
  public final View viewLeaderDivider;

  @NonNull
  public final View viewLeaderGroupUserDivider;

  @NonNull
  public final View viewProhibitDivider;

  public ActivityImGroupManageBinding(@NonNull ConstraintLayout root,
      @NonNull CardView cardGroupDissolve, @NonNull CardView cardInvite,
      @NonNull CardView cardOwnerFunc, @NonNull IncWalletHeadBinding includedHead,
      @NonNull SwitchButton switchGroupInvite, @NonNull SwitchButton switchHideUserId,
      @NonNull TextView txvGroupInvite, @NonNull TextView txvGroupInviteHint,
      @NonNull TextView txvGroupManager, @NonNull TextView txvHideGroupUserId,
      @NonNull TextView txvLeaderGroupUser, @NonNull TextView txvProhibitGroupUser,
      @NonNull View viewLeaderDivider, @NonNull View viewLeaderGroupUserDivider,
      @NonNull View viewProhibitDivider) {
    this.root = root;
    this.cardGroupDissolve = cardGroupDissolve;
    this.cardInvite = cardInvite;
    this.cardOwnerFunc = cardOwnerFunc;
    this.includedHead = includedHead;
    this.switchGroupInvite = switchGroupInvite;
    this.switchHideUserId = switchHideUserId;
    this.txvGroupInvite = txvGroupInvite;
    this.txvGroupInviteHint = txvGroupInviteHint;
    this.txvGroupManager = txvGroupManager;
    this.txvHideGroupUserId = txvHideGroupUserId;
    this.txvLeaderGroupUser = txvLeaderGroupUser;
    this.txvProhibitGroupUser = txvProhibitGroupUser;
    this.viewLeaderDivider = viewLeaderDivider;
    this.viewLeaderGroupUserDivider = viewLeaderGroupUserDivider;
    this.viewProhibitDivider = viewProhibitDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityImGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImGroupManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for parent
    // while leaving attachment to the explicit addView below. bind then always runs on the
    // returned root itself.
    View root = inflater.inflate(R.layout.activity_im_group_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImGroupManageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the return and fall through to the throw. id
    // is set just before each lookup, so after a break it holds exactly the id that came back
    // null.
    missingId: {
      id = R.id.card_group_dissolve;
      CardView cardGroupDissolve = ViewBindings.findChildViewById(rootView, id);
      if (cardGroupDissolve == null) {
        break missingId;
      }

      id = R.id.card_invite;
      CardView cardInvite = ViewBindings.findChildViewById(rootView, id);
      if (cardInvite == null) {
        break missingId;
      }

      id = R.id.card_owner_func;
      CardView cardOwnerFunc = ViewBindings.findChildViewById(rootView, id);
      if (cardOwnerFunc == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // If this nested bind fails, it throws on its own; the failure is not reported through the
      // missingId path of this method.
      IncWalletHeadBinding includedHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.switch_group_invite;
      SwitchButton switchGroupInvite = ViewBindings.findChildViewById(rootView, id);
      if (switchGroupInvite == null) {
        break missingId;
      }

      id = R.id.switch_hide_user_id;
      SwitchButton switchHideUserId = ViewBindings.findChildViewById(rootView, id);
      if (switchHideUserId == null) {
        break missingId;
      }

      id = R.id.txv_group_invite;
      TextView txvGroupInvite = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupInvite == null) {
        break missingId;
      }

      id = R.id.txv_group_invite_hint;
      TextView txvGroupInviteHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupInviteHint == null) {
        break missingId;
      }

      id = R.id.txv_group_manager;
      TextView txvGroupManager = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupManager == null) {
        break missingId;
      }

      id = R.id.txv_hide_group_user_id;
      TextView txvHideGroupUserId = ViewBindings.findChildViewById(rootView, id);
      if (txvHideGroupUserId == null) {
        break missingId;
      }

      id = R.id.txv_leader_group_user;
      TextView txvLeaderGroupUser = ViewBindings.findChildViewById(rootView, id);
      if (txvLeaderGroupUser == null) {
        break missingId;
      }

      id = R.id.txv_prohibit_group_user;
      TextView txvProhibitGroupUser = ViewBindings.findChildViewById(rootView, id);
      if (txvProhibitGroupUser == null) {
        break missingId;
      }

      id = R.id.view_leader_divider;
      View viewLeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLeaderDivider == null) {
        break missingId;
      }

      id = R.id.view_leader_group_user_divider;
      View viewLeaderGroupUserDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLeaderGroupUserDivider == null) {
        break missingId;
      }

      id = R.id.view_prohibit_divider;
      View viewProhibitDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewProhibitDivider == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every argument here is non-null.
      return new ActivityImGroupManageBinding((ConstraintLayout) rootView, cardGroupDissolve,
          cardInvite, cardOwnerFunc, includedHead, switchGroupInvite, switchHideUserId,
          txvGroupInvite, txvGroupInviteHint, txvGroupManager, txvHideGroupUserId,
          txvLeaderGroupUser, txvProhibitGroupUser, viewLeaderDivider, viewLeaderGroupUserDivider,
          viewProhibitDivider);
    }
    // Example: if card_group_dissolve is found but card_invite is not, id is still
    // R.id.card_invite. The message then ends with that resource's full name in
    // package:id/card_invite form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
