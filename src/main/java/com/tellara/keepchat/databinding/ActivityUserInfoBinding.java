/*
 * Binds the activity_user_info layout: a ConstraintLayout root plus fourteen children. These are
 * three CardViews, a header include wrapped in IncWalletHeadBinding, seven TextViews, two plain
 * divider Views and a CUserHeadView. inflate builds the tree and calls bind. bind looks up each id
 * in alphabetical id order, stops at the first absent one, and otherwise passes all of them to the
 * constructor. Fields are final and never reassigned, so a binding mirrors exactly one inflated
 * tree.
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

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Each CardView field needs a CardView or a subclass at its id; any other class there makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final CardView cancellationCard;

  @NonNull
  public final CardView outCard;

  @NonNull
  public final CardView userCard;

  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final TextView cancellationText;

  @NonNull
  public final TextView mobileText;

  @NonNull
  public final TextView mobileMsgText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameMsgText;

  @NonNull
  public final TextView outLoginText;

  @NonNull
  public final TextView userHeadText;

  /**
   * Typed only as View, so no subclass is required; any element with id view_divider_name
   * satisfies bind.
   */
  @NonNull
  public final View nameDividerView;

  @NonNull
  public final View userHeadDividerView;

  /**
   * Declared as CUserHeadView; the view_image_head element must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CUserHeadView imageHeadView;

  /**
   * Arguments are stored unchecked; only bind guarantees that each one is non-null.
   */
  public ActivityUserInfoBinding(@NonNull ConstraintLayout root,
      @NonNull CardView cancellationCard, @NonNull CardView outCard, @NonNull CardView userCard,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView cancellationText,
      @NonNull TextView mobileText, @NonNull TextView mobileMsgText, @NonNull TextView nameText,
      @NonNull TextView nameMsgText, @NonNull TextView outLoginText,
      @NonNull TextView userHeadText, @NonNull View nameDividerView,
      @NonNull View userHeadDividerView, @NonNull CUserHeadView imageHeadView) {
    this.root = root;
    this.cancellationCard = cancellationCard;
    this.outCard = outCard;
    this.userCard = userCard;
    this.incHead = incHead;
    this.cancellationText = cancellationText;
    this.mobileText = mobileText;
    this.mobileMsgText = mobileMsgText;
    this.nameText = nameText;
    this.nameMsgText = nameMsgText;
    this.outLoginText = outLoginText;
    this.userHeadText = userHeadText;
    this.nameDividerView = nameDividerView;
    this.userHeadDividerView = userHeadDividerView;
    this.imageHeadView = imageHeadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root for bind; a given parent still
    // supplies the root's LayoutParams. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor's arguments; the first failure jumps past
    // the return, carrying its id.
    missingId: {
      id = R.id.card_cancellation;
      CardView cancellationCard = ViewBindings.findChildViewById(rootView, id);
      if (cancellationCard == null) {
        break missingId;
      }

      id = R.id.card_out;
      CardView outCard = ViewBindings.findChildViewById(rootView, id);
      if (outCard == null) {
        break missingId;
      }

      id = R.id.card_user;
      CardView userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      // The include is found as a plain View and then wrapped; if IncWalletHeadBinding.bind
      // throws, the text and divider lookups below never run.
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_cancellation;
      TextView cancellationText = ViewBindings.findChildViewById(rootView, id);
      if (cancellationText == null) {
        break missingId;
      }

      id = R.id.txv_mobile;
      TextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.txv_mobile_msg;
      TextView mobileMsgText = ViewBindings.findChildViewById(rootView, id);
      if (mobileMsgText == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txv_name_msg;
      TextView nameMsgText = ViewBindings.findChildViewById(rootView, id);
      if (nameMsgText == null) {
        break missingId;
      }

      id = R.id.txv_out_login;
      TextView outLoginText = ViewBindings.findChildViewById(rootView, id);
      if (outLoginText == null) {
        break missingId;
      }

      id = R.id.txv_user_head;
      TextView userHeadText = ViewBindings.findChildViewById(rootView, id);
      if (userHeadText == null) {
        break missingId;
      }

      id = R.id.view_divider_name;
      View nameDividerView = ViewBindings.findChildViewById(rootView, id);
      if (nameDividerView == null) {
        break missingId;
      }

      id = R.id.view_divider_user_head;
      View userHeadDividerView = ViewBindings.findChildViewById(rootView, id);
      if (userHeadDividerView == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return means all fourteen children were found.
      id = R.id.view_image_head;
      CUserHeadView imageHeadView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeadView == null) {
        break missingId;
      }

      // The root cast comes last; a layout whose root is not a ConstraintLayout throws
      // ClassCastException only after every child lookup succeeds.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, cancellationCard, outCard,
          userCard, binding_incHead, cancellationText, mobileText, mobileMsgText, nameText,
          nameMsgText, outLoginText, userHeadText, nameDividerView, userHeadDividerView,
          imageHeadView);
    }
    // For example, if txv_name is absent, the message ends in ':id/txv_name', preceded by the
    // resource package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
