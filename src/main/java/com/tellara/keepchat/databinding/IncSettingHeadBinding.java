/*
 * Binds a header bar with a back text, a right-side text, a title, a status view and one more view
 * inside a ConstraintLayout root. Most of these views are reachable under two or three field
 * names. bind looks up four IDs in order and builds the binding only when all are found, using the
 * root itself as headLayout. The first missing ID is named in the exception it throws.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class IncSettingHeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * backButton, btnBack and leftText are one TextView, the one found under txv_head_back.
   */
  @NonNull
  public final TextView backButton, btnBack, leftText;

  /**
   * btnRight, confirmButton and rightText are one TextView, the one found under txv_head_right.
   */
  @NonNull
  public final TextView btnRight, confirmButton, rightText;

  @NonNull
  public final TextView titleText, txvTitle;

  @NonNull
  public final ConstraintLayout headLayout;

  /**
   * statusBar and statusBarView both hold the view found under view_head_status.
   */
  @NonNull
  public final View statusBar, statusBarView;

  @NonNull
  public final View headUi;

  public IncSettingHeadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headBack,
      @NonNull TextView headRight, @NonNull TextView title, @NonNull ConstraintLayout headLayout,
      @NonNull View headStatus, @NonNull View headUi) {
    this.rootView = rootView;
    this.backButton = this.btnBack = this.leftText = headBack;
    this.btnRight = this.confirmButton = this.rightText = headRight;
    this.titleText = this.txvTitle = title;
    this.headLayout = headLayout;
    this.statusBar = this.statusBarView = headStatus;
    this.headUi = headUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncSettingHeadBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, the error path reports the first ID that is absent.
    // For example, with txv_head_back present and txv_head_right absent, the message names
    // txv_head_right and the later IDs are not checked.
    missingId: {
      id = R.id.txv_head_back;
      TextView headBack = ViewBindings.findChildViewById(rootView, id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.txv_head_right;
      TextView headRight = ViewBindings.findChildViewById(rootView, id);
      if (headRight == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is reused as headLayout, so headLayout and rootView are the same object; a root
      // of another type throws ClassCastException here.
      ConstraintLayout headLayout = (ConstraintLayout) rootView;

      id = R.id.view_head_status;
      View headStatus = ViewBindings.findChildViewById(rootView, id);
      if (headStatus == null) {
        break missingId;
      }

      id = R.id.view_head_ui;
      View headUi = ViewBindings.findChildViewById(rootView, id);
      if (headUi == null) {
        break missingId;
      }

      return new IncSettingHeadBinding((ConstraintLayout) rootView, headBack, headRight, title,
          headLayout, headStatus, headUi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
