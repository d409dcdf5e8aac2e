/*
 * Binds a header bar with a "more" image, a back text, a title, a divider, a status view and one
 * more view, all inside a ConstraintLayout root. bind looks up the children in a fixed order,
 * starting with the image, and only builds the binding when every one is found. If one is missing,
 * it throws a NullPointerException that names the first missing ID. The root doubles as
 * headLayout, so both fields point to the same layout.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class IncHeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ConstraintLayout headLayout;

  /**
   * back holds the view found under txv_head_back; the constructor parameter that fills it is
   * called headBack.
   */
  @NonNull
  public final TextView back;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final View headStatus;

  @NonNull
  public final View headUi;

  public IncHeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView moreImage,
      @NonNull ConstraintLayout headLayout, @NonNull TextView headBack, @NonNull TextView title,
      @NonNull View divider, @NonNull View headStatus, @NonNull View headUi) {
    this.rootView = rootView;
    this.moreImage = moreImage;
    this.headLayout = headLayout;
    this.back = headBack;
    this.title = title;
    this.divider = divider;
    this.headStatus = headStatus;
    this.headUi = headUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncHeadBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the shared error path with id still set to
    // the failing ID. For example, if imv_head_more is present but txv_head_back is not, the
    // message carries the resource name of txv_head_back.
    missingId: {
      id = R.id.imv_head_more;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      // The cast comes after the image lookup. A missing imv_head_more is therefore reported as a
      // NullPointerException before a root of the wrong type could raise a ClassCastException.
      ConstraintLayout headLayout = (ConstraintLayout) rootView;

      id = R.id.txv_head_back;
      TextView headBack = ViewBindings.findChildViewById(rootView, id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_head_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      return new IncHeadBinding((ConstraintLayout) rootView, moreImage, headLayout, headBack,
          title, divider, headStatus, headUi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
