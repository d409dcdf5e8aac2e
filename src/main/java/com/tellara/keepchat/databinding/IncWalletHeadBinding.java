/*
 * Binds a header bar with a back text, two right-side texts, a title, a status view and one more
 * view inside a ConstraintLayout root. Each view is exposed under many field names, so code
 * written against different names reaches the same objects. bind looks up six child IDs in order
 * and uses the root as headLayout. It fills every alias from those few views in the constructor,
 * and the first missing ID is named in the exception it throws.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class IncWalletHeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * All eleven of these fields are the one TextView found under txv_head_back.
   */
  @NonNull
  public final TextView back, backButton, backImage, backView, btnBack, imgBack, imvBack, ivBack,
      viewBack, txvLeft, txvMinimize;

  /**
   * All twelve of these fields, titleExtraView included, are the one TextView found under
   * txv_head_right, so changing the text or visibility through any name affects them all.
   */
  @NonNull
  public final TextView btnRight, imgRight, layoutRight, menuButton, rightButton, rightText,
      rightView, scanButton, tvRight, txvRight, viewRight, titleExtraView;

  /**
   * txvSearch alone holds the second right-side TextView, the one found under txv_head_right_2.
   */
  @NonNull
  public final TextView txvSearch;

  /**
   * The five title names share the TextView found under txv_title.
   */
  @NonNull
  public final TextView title, titleText, titleView, tvTitle, txvTitle;

  @NonNull
  public final ConstraintLayout headLayout;

  /**
   * These six fields all hold the view found under view_head_status.
   */
  @NonNull
  public final View statusBar, statusBarView, statusView, titleBar, viewStatus, viewStatusBar;

  /**
   * divider and viewLeft both hold the view found under view_head_ui; the class has no field named
   * headUi.
   */
  @NonNull
  public final View divider, viewLeft;

  public IncWalletHeadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headBack,
      @NonNull TextView headRight, @NonNull TextView headRight2, @NonNull TextView title,
      @NonNull ConstraintLayout headLayout, @NonNull View headStatus, @NonNull View headUi) {
    this.rootView = rootView;
    this.back = this.backButton = this.backImage = this.backView = this.btnBack = this.imgBack =
        this.imvBack = this.ivBack = this.viewBack = this.txvLeft = this.txvMinimize = headBack;
    this.btnRight = this.imgRight = this.layoutRight = this.menuButton = this.rightButton =
        this.rightText = this.rightView = this.scanButton = this.tvRight = this.txvRight =
        this.viewRight = this.titleExtraView = headRight;
    this.txvSearch = headRight2;
    this.title = this.titleText = this.titleView = this.tvTitle = this.txvTitle = title;
    this.headLayout = headLayout;
    this.statusBar = this.statusBarView = this.statusView = this.titleBar = this.viewStatus =
        this.viewStatusBar = headStatus;
    this.divider = this.viewLeft = headUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncWalletHeadBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a null result leaves the block with the failing ID
    // in hand. For example, if txv_head_back is present but txv_head_right is missing, the message
    // names txv_head_right.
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

      id = R.id.txv_head_right_2;
      TextView headRight2 = ViewBindings.findChildViewById(rootView, id);
      if (headRight2 == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root doubles as headLayout; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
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

      return new IncWalletHeadBinding((ConstraintLayout) rootView, headBack, headRight, headRight2,
          title, headLayout, headStatus, headUi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
