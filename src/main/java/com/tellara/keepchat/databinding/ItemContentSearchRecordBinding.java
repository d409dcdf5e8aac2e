/*
 * Holds typed references to the child views of one list row rooted in a ConstraintLayout: a Group,
 * three TextViews, a CUserHeadView, an item view and four plain views. The static bind method
 * finds the ten children by resource ID one after another and, only when none is missing, builds
 * the binding through the constructor with the cast root. The layout matches the group search row
 * except for the extra txv_msg text.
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

public final class ItemContentSearchRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group groupTop;

  /**
   * The one field this row has beyond the group search binding; bind requires txv_msg to be
   * present, so a layout without it fails to bind.
   */
  @NonNull
  public final TextView msgText;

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

  public ItemContentSearchRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupTop, @NonNull TextView msgText, @NonNull TextView nameText,
      @NonNull TextView typeNameText, @NonNull View bottomView, @NonNull View dividerView,
      @NonNull View dividerView2, @NonNull View topDividerView,
      @NonNull CUserHeadView imageHeadView, @NonNull View itemView) {
    // Assigns each view as given with no checks; only bind guarantees non-null values, so direct
    // callers must supply them.
    this.rootView = rootView;
    this.groupTop = groupTop;
    this.msgText = msgText;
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
  public static ItemContentSearchRecordBinding bind(@NonNull View rootView) {
    // Records the ID under test before each lookup, so the error path can report the exact view
    // that was not found.
    int id;
    missingId: {
      id = R.id.group_top;
      // Ten lookups run in order and halt at the first null; with several views missing, the
      // message names only the first of them.
      Group groupTop = ViewBindings.findChildViewById(rootView, id);
      if (groupTop == null) {
        break missingId;
      }

      id = R.id.txv_msg;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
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

      // Casting the root to ConstraintLayout throws ClassCastException if the inflated layout has
      // a different root type.
      return new ItemContentSearchRecordBinding((ConstraintLayout) rootView, groupTop, msgText,
          nameText, typeNameText, bottomView, dividerView, dividerView2, topDividerView,
          imageHeadView, itemView);
    }
    // Only a break reaches this point; the missing ID's resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
