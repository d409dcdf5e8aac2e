/*
 * Looks up six child views of an inflated ConstraintLayout row by resource id and keeps them, with
 * the root, in final fields. The static bind method resolves each id in a fixed order and passes
 * the found views to the constructor. The first id that cannot be found ends the lookup with a
 * NullPointerException naming that id, so a holder either has every view or is never built.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ItemGroupConvContentSearchBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView contentText;

  @NonNull public final TextView nameText;

  @NonNull public final View dividerView;

  @NonNull public final View dividerTopView;

  @NonNull public final CUserHeadView headView;

  @NonNull public final View itemView;

  /**
   * Stores the views exactly as passed. bind supplies them in the same order as these parameters,
   * so reordering the parameters means changing the call in bind too.
   */
  public ItemGroupConvContentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull TextView nameText, @NonNull View dividerView,
      @NonNull View dividerTopView, @NonNull CUserHeadView headView, @NonNull View itemView) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.nameText = nameText;
    this.dividerView = dividerView;
    this.dividerTopView = dividerTopView;
    this.headView = headView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupConvContentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // that failed and the message below can name it.
    missingId: {
      id = R.id.txv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.view_divider_top;
      View dividerTopView = ViewBindings.findChildViewById(rootView, id);
      if (dividerTopView == null) {
        break missingId;
      }

      id = R.id.view_image_head;
      CUserHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.view_item;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a ConstraintLayout; any other view type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new ItemGroupConvContentSearchBinding((ConstraintLayout) rootView, contentText, nameText,
          dividerView, dividerTopView, headView, itemView);
    }
    // Reached only through a break. The failing id is turned into its full package:type/entry
    // resource name, so a missing txv_name shows up by that name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
