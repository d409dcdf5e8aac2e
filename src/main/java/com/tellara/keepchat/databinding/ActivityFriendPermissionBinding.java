/*
 * Connects the activity_friend_permission layout to typed references. inflate builds the view tree
 * and passes its root to bind. bind finds each required child by id, wraps the included header in
 * its own binding, and passes everything to the constructor. The result holds final references to
 * a ConstraintLayout root, four SwitchButton toggles, six TextViews, four plain Views and the
 * header binding. Lookups stop at the first absent id and throw NullPointerException naming it, so
 * a layout edit that drops or renames any of these ids fails at bind time.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public final class ActivityFriendPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Header binding built from the view with id inc_head; the field name matches neither that id
   * nor the constructor parameter incHead, so trace it through bind.
   */
  @NonNull
  public final IncWalletHeadBinding titleBar;

  /**
   * Found under id sb_friend_top; none of the four switch fields share a name with their id, and
   * the constructor is where the mapping can be read.
   */
  @NonNull
  public final SwitchButton topSwitch;

  /**
   * Found under id sb_is_story_close.
   */
  @NonNull
  public final SwitchButton storyCloseSwitch;

  /**
   * Found under id sb_is_story_not_look.
   */
  @NonNull
  public final SwitchButton storyNoLookSwitch;

  /**
   * Found under id sb_not_disturb.
   */
  @NonNull
  public final SwitchButton notRemindSwitch;

  @NonNull
  public final TextView txvCircleOfFriendPermissionText;

  @NonNull
  public final TextView txvFriendPermissionText;

  @NonNull
  public final TextView txvFriendTop;

  @NonNull
  public final TextView txvNotDisturb;

  @NonNull
  public final TextView txvUnSeeFrom;

  @NonNull
  public final TextView txvUnSeeTo;

  /**
   * Typed only as View, so bind checks that a view with this id exists but not what kind it is.
   */
  @NonNull
  public final View viewCircleFriendPermission;

  @NonNull
  public final View viewDividerFriendTop;

  @NonNull
  public final View viewDividerUnSeeTo;

  @NonNull
  public final View viewFriendPermission;

  /**
   * Stores the arguments as given without checking them; bind has already rejected null for each
   * one, so any other caller must supply every view itself.
   */
  public ActivityFriendPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncWalletHeadBinding incHead, @NonNull SwitchButton sbFriendTop,
      @NonNull SwitchButton sbIsStoryClose, @NonNull SwitchButton sbIsStoryNotLook,
      @NonNull SwitchButton sbNotDisturb, @NonNull TextView txvCircleOfFriendPermissionText,
      @NonNull TextView txvFriendPermissionText, @NonNull TextView txvFriendTop,
      @NonNull TextView txvNotDisturb, @NonNull TextView txvUnSeeFrom,
      @NonNull TextView txvUnSeeTo, @NonNull View viewCircleFriendPermission,
      @NonNull View viewDividerFriendTop, @NonNull View viewDividerUnSeeTo,
      @NonNull View viewFriendPermission) {
    this.rootView = rootView;
    this.titleBar = incHead;
    this.topSwitch = sbFriendTop;
    this.storyCloseSwitch = sbIsStoryClose;
    this.storyNoLookSwitch = sbIsStoryNotLook;
    this.notRemindSwitch = sbNotDisturb;
    this.txvCircleOfFriendPermissionText = txvCircleOfFriendPermissionText;
    this.txvFriendPermissionText = txvFriendPermissionText;
    this.txvFriendTop = txvFriendTop;
    this.txvNotDisturb = txvNotDisturb;
    this.txvUnSeeFrom = txvUnSeeFrom;
    this.txvUnSeeTo = txvUnSeeTo;
    this.viewCircleFriendPermission = viewCircleFriendPermission;
    this.viewDividerFriendTop = viewDividerFriendTop;
    this.viewDividerUnSeeTo = viewDividerUnSeeTo;
    this.viewFriendPermission = viewFriendPermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters generated
   * from a container.
   */
  @NonNull
  public static ActivityFriendPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters, and
    // attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root itself, so it behaves the same whether or not the root was
    // just added to parent.
    return bind(root);
  }

  /**
   * Looks up every required child under rootView in a fixed order and returns the binding only
   * when all are found; rootView must be the layout's root ConstraintLayout, or the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityFriendPermissionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // just failed.
    int id;
    // Each missing view breaks out of this block to the throw below, skipping the constructor;
    // e.g. if sb_friend_top is found but sb_is_story_close is not, id equals
    // R.id.sb_is_story_close at the break and that name appears in the message.
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding before the remaining lookups run.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.sb_friend_top;
      // The generic lookup result is assigned as SwitchButton, so a view of another type under
      // this id throws ClassCastException here instead of taking the missing-id path.
      SwitchButton sbFriendTop = ViewBindings.findChildViewById(rootView, id);
      if (sbFriendTop == null) {
        break missingId;
      }

      id = R.id.sb_is_story_close;
      SwitchButton sbIsStoryClose = ViewBindings.findChildViewById(rootView, id);
      if (sbIsStoryClose == null) {
        break missingId;
      }

      id = R.id.sb_is_story_not_look;
      SwitchButton sbIsStoryNotLook = ViewBindings.findChildViewById(rootView, id);
      if (sbIsStoryNotLook == null) {
        break missingId;
      }

      id = R.id.sb_not_disturb;
      SwitchButton sbNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (sbNotDisturb == null) {
        break missingId;
      }

      id = R.id.txv_circle_of_friend_permission_text;
      TextView txvCircleOfFriendPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (txvCircleOfFriendPermissionText == null) {
        break missingId;
      }

      id = R.id.txv_friend_permission_text;
      TextView txvFriendPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (txvFriendPermissionText == null) {
        break missingId;
      }

      id = R.id.txv_friend_top;
      TextView txvFriendTop = ViewBindings.findChildViewById(rootView, id);
      if (txvFriendTop == null) {
        break missingId;
      }

      id = R.id.txv_not_disturb;
      TextView txvNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (txvNotDisturb == null) {
        break missingId;
      }

      id = R.id.txv_un_see_from;
      TextView txvUnSeeFrom = ViewBindings.findChildViewById(rootView, id);
      if (txvUnSeeFrom == null) {
        break missingId;
      }

      id = R.id.txv_un_see_to;
      TextView txvUnSeeTo = ViewBindings.findChildViewById(rootView, id);
      if (txvUnSeeTo == null) {
        break missingId;
      }

      id = R.id.view_circle_friend_permission;
      View viewCircleFriendPermission = ViewBindings.findChildViewById(rootView, id);
      if (viewCircleFriendPermission == null) {
        break missingId;
      }

      id = R.id.view_divider_friend_top;
      View viewDividerFriendTop = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerFriendTop == null) {
        break missingId;
      }

      id = R.id.view_divider_un_see_to;
      View viewDividerUnSeeTo = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerUnSeeTo == null) {
        break missingId;
      }

      id = R.id.view_friend_permission;
      View viewFriendPermission = ViewBindings.findChildViewById(rootView, id);
      if (viewFriendPermission == null) {
        break missingId;
      }

      return new ActivityFriendPermissionBinding((ConstraintLayout) rootView, binding_incHead,
          sbFriendTop, sbIsStoryClose, sbIsStoryNotLook, sbNotDisturb,
          txvCircleOfFriendPermissionText, txvFriendPermissionText, txvFriendTop, txvNotDisturb,
          txvUnSeeFrom, txvUnSeeTo, viewCircleFriendPermission, viewDividerFriendTop,
          viewDividerUnSeeTo, viewFriendPermission);
    }
    // getResourceName gives the full package:type/entry name of the failing id, e.g. one ending in
    // id/sb_not_disturb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
