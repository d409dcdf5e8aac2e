/*
 * Wraps the views of the fragment_conv_multiple_del_dialog layout in typed final fields so callers
 * avoid repeated lookups. inflate builds the view tree and hands its root to bind. bind finds six
 * required children by ID, casts the root to ConstraintLayout and calls the constructor, which
 * only stores references. A missing child stops binding with a NullPointerException naming the
 * absent resource, so a caller gets either every field filled or no binding at all.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentConvMultipleDelDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardCancle;

  @NonNull
  public final CardView cardDel;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView deleteOwnText;

  @NonNull
  public final TextView deleteTogetherText;

  @NonNull
  public final View divider;

  /**
   * Stores the given views as they are; parameter names follow the layout IDs while the fields use
   * other names, e.g. txvCancel becomes cancelText and viewDivider becomes divider.
   */
  public FragmentConvMultipleDelDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardCancle, @NonNull CardView cardDel, @NonNull TextView txvCancel,
      @NonNull TextView txvDelOwn, @NonNull TextView txvDelTogether, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.cardCancle = cardCancle;
    this.cardDel = cardDel;
    this.cancelText = txvCancel;
    this.deleteOwnText = txvDelOwn;
    this.deleteTogetherText = txvDelTogether;
    this.divider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvMultipleDelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conv_multiple_del_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvMultipleDelDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the
    // first view that was not found, e.g. card_del when card_cancle succeeded but card_del did
    // not.
    missingId: {
      id = R.id.card_cancle;
      CardView cardCancle = ViewBindings.findChildViewById(rootView, id);
      if (cardCancle == null) {
        break missingId;
      }

      id = R.id.card_del;
      CardView cardDel = ViewBindings.findChildViewById(rootView, id);
      if (cardDel == null) {
        break missingId;
      }

      id = R.id.txv_cancel;
      TextView txvCancel = ViewBindings.findChildViewById(rootView, id);
      if (txvCancel == null) {
        break missingId;
      }

      id = R.id.txv_del_own;
      TextView txvDelOwn = ViewBindings.findChildViewById(rootView, id);
      if (txvDelOwn == null) {
        break missingId;
      }

      id = R.id.txv_del_together;
      TextView txvDelTogether = ViewBindings.findChildViewById(rootView, id);
      if (txvDelTogether == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new FragmentConvMultipleDelDialogBinding((ConstraintLayout) rootView, cardCancle,
          cardDel, txvCancel, txvDelOwn, txvDelTogether, viewDivider);
    }
    // getResourceName turns the int ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
