/*
 * Binds a layout with one image and one text and exposes each of them under several field names,
 * so callers can use whichever name they expect. bind casts the root first. It then looks up
 * imv_not_data and then txv_not_data. If either is absent, it throws with that ID's resource name.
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

/**
 * Binds an image and a text inside a ConstraintLayout root, which emptyContainer and its aliases
 * also refer to.
 */
public final class IncNoDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyContainer, emptyView, layoutNoData, llNoData, tipLayout,
      viewNoData;

  /**
   * ivEmpty, ivNoData and tipImage all refer to the single ImageView found under imv_not_data.
   */
  @NonNull
  public final ImageView ivEmpty, ivNoData, tipImage;

  /**
   * The three text names share the one TextView from txv_not_data, so text set through tvEmpty is
   * also what tipText and tvNoData show.
   */
  @NonNull
  public final TextView tipText, tvEmpty, tvNoData;

  public IncNoDataBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.emptyContainer = this.emptyView = this.layoutNoData = this.llNoData = this.tipLayout =
        this.viewNoData = layout;
    this.ivEmpty = this.ivNoData = this.tipImage = image;
    this.tipText = this.tvEmpty = this.tvNoData = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncNoDataBinding bind(@NonNull View rootView) {
    // The cast runs before either lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException even when both children exist. After it, layout and rootView are the same
    // object.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.imv_not_data;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.txv_not_data;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new IncNoDataBinding((ConstraintLayout) rootView, layout, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
