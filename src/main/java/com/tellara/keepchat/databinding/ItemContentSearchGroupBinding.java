/*
 * Holds typed references to the child views of one list row whose root is a ConstraintLayout: a
 * Group, two TextViews, a CUserHeadView, an item view and four plain views. The static bind method
 * looks up the nine children by resource ID in a fixed order and, once all are found, passes them
 * and the cast root to the constructor. getRoot then hands that root back to whatever hosts the
 * row.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ItemContentSearchGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * As a ConstraintLayout Group, setting its visibility applies to every view it references, so
   * several views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group groupTop;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView typeNameText;

  @NonNull
  public final View bottomView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View topDividerView;

  @NonNull
  public final CUserHeadView imageHeadView;

  @NonNull
  public final View itemView;

  public ItemContentSearchGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupTop, @NonNull TextView nameText, @NonNull TextView typeNameText,
      @NonNull View bottomView, @NonNull View dividerView, @NonNull View dividerView2,
      @NonNull View topDividerView, @NonNull CUserHeadView imageHeadView, @NonNull View itemView) {
    this.rootView = rootView;
    this.groupTop = groupTop;
    this.nameText = nameText;
    this.typeNameText = typeNameText;
    this.bottomView = bottomView;
    this.dividerView = dividerView;
    this.dividerView2 = dividerView2;
    this.topDividerView = topDividerView;
    this.imageHeadView = imageHeadView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentSearchGroupBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup just tried, so when a lookup returns null and control
    // breaks out of the labelled block, it still names the view that was missing.
    int id;
    missingId: {
      id = R.id.group_top;
      // Lookups stop at the first null, so when several views are absent only the earliest one in
      // this order is reported.
      Group groupTop = ViewBindings.findChildViewById(rootView, id);
      if (groupTop == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txv_type_name;
      TextView typeNameText = ViewBindings.findChildViewById(rootView, id);
      if (typeNameText == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View dividerView2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView2 == null) {
        break missingId;
      }

      id = R.id.view_divider_top;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      id = R.id.view_image_head;
      CUserHeadView imageHeadView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeadView == null) {
        break missingId;
      }

      id = R.id.view_item;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemContentSearchGroupBinding((ConstraintLayout) rootView, groupTop, nameText,
          typeNameText, bottomView, dividerView, dividerView2, topDividerView, imageHeadView,
          itemView);
    }
    // Reached only through a break, so a layout lacking a required view fails at bind time with
    // its resource name instead of later when a field is read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
