/*
 * Binds an included header layout whose ConstraintLayout root holds a follow-status text, a back
 * text, a right-side text, a title, a status view and a UI view. It offers only bind, so callers
 * pass a root they have already inflated or included. bind resolves six child ids and hands them
 * to the constructor, which stores several views under more than one field name. For example,
 * focusButton, follow and tvFollow are the same TextView, and toolbar is the root itself. A change
 * made through any one alias is seen through the others.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class IncCommentHeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView focusButton, follow, tvFollow;

  @NonNull
  public final TextView back, backView, tvBack;

  @NonNull
  public final TextView rightView, tvSend;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View statusBar, statusBarView;

  @NonNull
  public final View viewHeadUi;

  /**
   * Parameter names follow the layout ids, while fields use other names. The container parameter
   * is the root itself, so toolbar and rootView refer to one object.
   */
  public IncCommentHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txvFocusOnStatus, @NonNull TextView txvHeadBack,
      @NonNull TextView txvHeadRight, @NonNull TextView txvTitle,
      @NonNull ConstraintLayout container, @NonNull View viewHeadStatus,
      @NonNull View viewHeadUi) {
    this.rootView = rootView;
    this.toolbar = container;
    // A chained assignment stores the same reference in each field. Setting text through follow
    // therefore also changes what focusButton and tvFollow show.
    this.focusButton = this.follow = this.tvFollow = txvFocusOnStatus;
    this.back = this.backView = this.tvBack = txvHeadBack;
    this.rightView = this.tvSend = txvHeadRight;
    this.userName = txvTitle;
    this.statusBar = this.statusBarView = viewHeadStatus;
    this.viewHeadUi = viewHeadUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncCommentHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.txv_focus_on_status;
      TextView txvFocusOnStatus = ViewBindings.findChildViewById(rootView, id);
      if (txvFocusOnStatus == null) {
        break missingId;
      }

      id = R.id.txv_head_back;
      TextView txvHeadBack = ViewBindings.findChildViewById(rootView, id);
      if (txvHeadBack == null) {
        break missingId;
      }

      id = R.id.txv_head_right;
      TextView txvHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (txvHeadRight == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView txvTitle = ViewBindings.findChildViewById(rootView, id);
      if (txvTitle == null) {
        break missingId;
      }

      // The root is cast here, before the last two lookups. A root that is not a ConstraintLayout
      // throws ClassCastException even if view_head_status or view_head_ui is also absent.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.view_head_status;
      View viewHeadStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewHeadStatus == null) {
        break missingId;
      }

      id = R.id.view_head_ui;
      View viewHeadUi = ViewBindings.findChildViewById(rootView, id);
      if (viewHeadUi == null) {
        break missingId;
      }

      return new IncCommentHeadBinding((ConstraintLayout) rootView, txvFocusOnStatus,
          txvHeadBack, txvHeadRight, txvTitle, container, viewHeadStatus, viewHeadUi);
    }
    // The message names the first absent id in check order. With both txv_head_back and
    // view_head_ui missing, it reports txv_head_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
