/*
 * Resolves four TextViews and one plain View inside a ConstraintLayout row by resource id and
 * keeps them, with the root, in final fields. bind looks them up in the order amount, balance,
 * name, time, item and calls the constructor only when all five are found. A missing one stops the
 * lookup and raises a NullPointerException naming it.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemGroupRedPaperReocrdBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView amountText;

  @NonNull public final TextView balanceText;

  @NonNull public final TextView nameText;

  @NonNull public final TextView timeText;

  @NonNull public final View itemView;

  public ItemGroupRedPaperReocrdBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountText, @NonNull TextView balanceText, @NonNull TextView nameText,
      @NonNull TextView timeText, @NonNull View itemView) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.balanceText = balanceText;
    this.nameText = nameText;
    this.timeText = timeText;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupRedPaperReocrdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so a break exits with id naming the view that was null, and
    // views later in the order are never searched.
    missingId: {
      id = R.id.txv_amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.txv_balance;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.view_item;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // Because of this cast, a root that is not a ConstraintLayout fails with ClassCastException
      // instead of the missing-id error.
      return new ItemGroupRedPaperReocrdBinding((ConstraintLayout) rootView, amountText, balanceText,
          nameText, timeText, itemView);
    }
    // Turns the failing id into its readable resource name so the exception message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
