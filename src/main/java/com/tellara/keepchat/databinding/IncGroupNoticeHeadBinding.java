/*
 * Holds typed references to the views of a header bar whose root is a ConstraintLayout: a back
 * text, two right-side texts, a title, a status view and one more view. The static bind method is
 * the entry point. It looks up each required child by ID in a fixed order and passes them all to
 * the constructor, so callers get either a fully filled binding or an exception. All fields are
 * final and set once, so a binding keeps pointing at the views found when bind ran.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class IncGroupNoticeHeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView backButton;

  /**
   * rightText and saveButton are two names for the one TextView found under txv_head_right, so a
   * change made through either is seen through the other.
   */
  @NonNull
  public final TextView rightText, saveButton;

  @NonNull
  public final TextView rightIcon;

  @NonNull
  public final TextView titleText;

  /**
   * headLayout is the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final View statusBar;

  @NonNull
  public final View headUi;

  public IncGroupNoticeHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headBack, @NonNull TextView headRight, @NonNull TextView headRight2,
      @NonNull TextView title, @NonNull ConstraintLayout headLayout, @NonNull View headStatus,
      @NonNull View headUi) {
    this.rootView = rootView;
    this.backButton = headBack;
    this.rightText = this.saveButton = headRight;
    this.rightIcon = headRight2;
    this.titleText = title;
    this.headLayout = headLayout;
    this.statusBar = headStatus;
    this.headUi = headUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncGroupNoticeHeadBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and the labeled block is
    // left, id still holds the ID that was missing. For example, if txv_head_back and
    // txv_head_right are found but txv_head_right2 is not, id equals R.id.txv_head_right2 at the
    // exit, and its resource name goes into the exception message.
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

      id = R.id.txv_head_right2;
      TextView headRight2 = ViewBindings.findChildViewById(rootView, id);
      if (headRight2 == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself serves as headLayout without any search; a root of another type fails here
      // with ClassCastException, before the remaining lookups run.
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

      return new IncGroupNoticeHeadBinding((ConstraintLayout) rootView, headBack, headRight,
          headRight2, title, headLayout, headStatus, headUi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
