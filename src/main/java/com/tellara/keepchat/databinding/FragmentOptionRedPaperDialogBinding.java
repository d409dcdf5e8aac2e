/*
 * Binds the option-red-paper dialog layout, a ConstraintLayout with three TextViews (cancel,
 * red_paper_luck, red_paper_normal) and two dividers numbered 2 and 3. inflate builds the tree,
 * and bind returns all five views or throws naming the first missing one.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentOptionRedPaperDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  @NonNull
  public final TextView txvCancel;

  @NonNull
  public final TextView txvRedPaperLuck;

  @NonNull
  public final TextView txvRedPaperNormal;

  /**
   * Text views come first and dividers last. bind passes arguments in exactly this order, and
   * because both dividers are plain Views their order is not type-checked.
   */
  public FragmentOptionRedPaperDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txvCancel, @NonNull TextView txvRedPaperLuck,
      @NonNull TextView txvRedPaperNormal, @NonNull View viewDivider2, @NonNull View viewDivider3) {
    this.rootView = rootView;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
    this.txvCancel = txvCancel;
    this.txvRedPaperLuck = txvRedPaperLuck;
    this.txvRedPaperNormal = txvRedPaperNormal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionRedPaperDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_option_red_paper_dialog, parent, false);
    // attachToParent true adds the root to parent, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionRedPaperDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each null result breaks out with id left on that lookup. For instance, a layout lacking only
    // view_divider_3 passes four checks, breaks on the fifth and reports view_divider_3.
    missingId: {
      id = R.id.txv_cancel;
      TextView txvCancel = ViewBindings.findChildViewById(rootView, id);
      if (txvCancel == null) {
        break missingId;
      }

      id = R.id.txv_red_paper_luck;
      TextView txvRedPaperLuck = ViewBindings.findChildViewById(rootView, id);
      if (txvRedPaperLuck == null) {
        break missingId;
      }

      id = R.id.txv_red_paper_normal;
      TextView txvRedPaperNormal = ViewBindings.findChildViewById(rootView, id);
      if (txvRedPaperNormal == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      // All five children were found when control reaches here, but the root cast still throws
      // ClassCastException if the inflated top element is not a ConstraintLayout.
      return new FragmentOptionRedPaperDialogBinding((ConstraintLayout) rootView, txvCancel,
          txvRedPaperLuck, txvRedPaperNormal, viewDivider2, viewDivider3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
