/*
 * Binds a single-conversation settings layout to final fields: an avatar image, an included
 * header, two custom SwitchButton toggles, five text views and three plain views. inflate builds
 * the tree and hands its root to bind. bind finds the fourteen children in a fixed order, binds
 * the header include through IncWalletHeadBinding, and constructs the binding only when every
 * lookup succeeds. The first child that is missing produces a NullPointerException with its
 * resource name, so no partly filled binding is ever returned.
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

import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public final class ActivityConvSingleSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageHead;

  /**
   * Holds the include's binding, so header children are reached through incHead's fields, not
   * through findViewById.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * Typed as the custom SwitchButton class; the view under switch_news_not_disturb must be that
   * class or a subclass of it.
   */
  @NonNull
  public final SwitchButton switchNewsNotDisturb;

  @NonNull
  public final SwitchButton switchTopConv;

  @NonNull
  public final TextView txvClearConv;

  @NonNull
  public final TextView txvName;

  @NonNull
  public final TextView txvNameFirst;

  @NonNull
  public final TextView txvNickName;

  @NonNull
  public final TextView txvSingleNewsNotDisturb;

  @NonNull
  public final TextView txvSingleTopConv;

  @NonNull
  public final View viewFriendBasic;

  @NonNull
  public final View viewImageHead;

  @NonNull
  public final View viewTopDivider;

  /**
   * Many parameters share the TextView or View type, so the argument order in bind is all that
   * keeps each field matched to its id; a swapped pair would still compile.
   */
  public ActivityConvSingleSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageHead, @NonNull IncWalletHeadBinding incHead,
      @NonNull SwitchButton switchNewsNotDisturb, @NonNull SwitchButton switchTopConv,
      @NonNull TextView txvClearConv, @NonNull TextView txvName, @NonNull TextView txvNameFirst,
      @NonNull TextView txvNickName, @NonNull TextView txvSingleNewsNotDisturb,
      @NonNull TextView txvSingleTopConv, @NonNull View viewFriendBasic,
      @NonNull View viewImageHead, @NonNull View viewTopDivider) {
    this.rootView = rootView;
    this.imageHead = imageHead;
    this.incHead = incHead;
    this.switchNewsNotDisturb = switchNewsNotDisturb;
    this.switchTopConv = switchTopConv;
    this.txvClearConv = txvClearConv;
    this.txvName = txvName;
    this.txvNameFirst = txvNameFirst;
    this.txvNickName = txvNickName;
    this.txvSingleNewsNotDisturb = txvSingleNewsNotDisturb;
    this.txvSingleTopConv = txvSingleTopConv;
    this.viewFriendBasic = viewFriendBasic;
    this.viewImageHead = viewImageHead;
    this.viewTopDivider = viewTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvSingleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvSingleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is the layout's own; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_conv_single_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvSingleSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a lookup breaks out of this block it names the
    // failing child.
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
      // The header include's own children are resolved inside IncWalletHeadBinding.bind once
      // inc_head has been found.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.switch_news_not_disturb;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment rather than with the missing-view error.
      SwitchButton switchNewsNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (switchNewsNotDisturb == null) {
        break missingId;
      }

      id = R.id.switch_top_conv;
      SwitchButton switchTopConv = ViewBindings.findChildViewById(rootView, id);
      if (switchTopConv == null) {
        break missingId;
      }

      id = R.id.txv_clear_conv;
      TextView txvClearConv = ViewBindings.findChildViewById(rootView, id);
      if (txvClearConv == null) {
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

      id = R.id.txv_single_news_not_disturb;
      TextView txvSingleNewsNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (txvSingleNewsNotDisturb == null) {
        break missingId;
      }

      id = R.id.txv_single_top_conv;
      TextView txvSingleTopConv = ViewBindings.findChildViewById(rootView, id);
      if (txvSingleTopConv == null) {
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

      id = R.id.view_top_divider;
      View viewTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTopDivider == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast requires the layout's root to be
      // a ConstraintLayout.
      return new ActivityConvSingleSettingBinding((ConstraintLayout) rootView, imageHead,
          binding_incHead, switchNewsNotDisturb, switchTopConv, txvClearConv, txvName, txvNameFirst,
          txvNickName, txvSingleNewsNotDisturb, txvSingleTopConv, viewFriendBasic, viewImageHead,
          viewTopDivider);
    }
    // Turns the id saved at the break into a resource name; for example, if view_friend_basic is
    // the first child missing, its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
