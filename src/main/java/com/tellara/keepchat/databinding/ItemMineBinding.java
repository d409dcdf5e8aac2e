/*
 * Binds an icon ImageView, a TextView and three plain Views, found by resource id inside a
 * ConstraintLayout row, and holds them with the root in final fields. bind searches in a fixed
 * order and constructs the holder only when every lookup returns a view. The first missing one
 * ends the search with a NullPointerException that names its id.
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

public final class ItemMineBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView iconImage;

  @NonNull public final TextView nameText;

  @NonNull public final View bottomDividerView;

  @NonNull public final View itemLayout;

  @NonNull public final View topDividerView;

  /**
   * The parameter itemView, found under R.id.view_item, is stored in the field itemLayout, so
   * callers reach that view as itemLayout, not itemView.
   */
  public ItemMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView nameText, @NonNull View bottomDividerView, @NonNull View itemView,
      @NonNull View topDividerView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.bottomDividerView = bottomDividerView;
    this.itemLayout = itemView;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is icon, name, bottom divider, item, top divider; if two are missing, only the
    // earlier one in this order is reported.
    missingId: {
      id = R.id.image_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider;
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.view_item;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      return new ItemMineBinding((ConstraintLayout) rootView, iconImage, nameText, bottomDividerView,
          itemView, topDividerView);
    }
    // Only reached after a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
