/*
 * Binds a row whose ConstraintLayout root contains a TextView and two plain views. bind reuses the
 * root itself as pressLayout, then looks up the three children by ID, throwing a
 * NullPointerException with the first missing ID's name.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemConvPressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills both from the one root.
   */
  @NonNull
  public final ConstraintLayout pressLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View itemView;

  public ItemConvPressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pressLayout, @NonNull TextView nameText,
      @NonNull View dividerView, @NonNull View itemView) {
    this.rootView = rootView;
    this.pressLayout = pressLayout;
    this.nameText = nameText;
    this.dividerView = dividerView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConvPressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly instead of being looked up, so it is never null-checked and can
      // never be the ID named in the exception; a root of another type throws ClassCastException
      // here before any child lookup.
      ConstraintLayout pressLayout = (ConstraintLayout) rootView;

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

      id = R.id.view_item;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      return new ItemConvPressBinding((ConstraintLayout) rootView, pressLayout, nameText,
          dividerView, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
