/*
 * Finds a TextView and two plain Views by resource id inside a ConstraintLayout row and holds them
 * with the root in final fields. bind builds the holder only when all three lookups succeed.
 * Otherwise it throws a NullPointerException naming the first id that was not found, checked in
 * the order name, view_11, item.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemOptionFunctionBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView nameText;

  @NonNull public final View view11;

  @NonNull public final View itemView;

  public ItemOptionFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameText, @NonNull View view11, @NonNull View itemView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.view11 = view11;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionFunctionBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves the failing id in place for the message
    // built after the block.
    missingId: {
      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_11;
      View view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      id = R.id.view_item;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other type fails the cast.
      return new ItemOptionFunctionBinding((ConstraintLayout) rootView, nameText, view11, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
