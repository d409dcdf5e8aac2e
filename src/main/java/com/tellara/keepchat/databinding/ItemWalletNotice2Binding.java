/*
 * Binds a wallet-notice layout: a ConstraintLayout root plus ten descendants, namely two
 * CardViews, six TextViews and two plain Views used as dividers. bind resolves them one at a time
 * in a fixed order, assigning each ID to id before searching so that a failure can report it. Only
 * when all ten are present does it cast the root and call the constructor, which stores each view
 * in a final field. A single missing child stops the lookup at that point and raises a
 * NullPointerException naming it.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemWalletNotice2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final CardView cardTime;

  @NonNull
  public final TextView txvAmount;

  @NonNull
  public final TextView txvAmountHint;

  @NonNull
  public final TextView txvAmountUnit;

  @NonNull
  public final TextView txvDetail;

  @NonNull
  public final TextView txvTime;

  @NonNull
  public final TextView txvTypeName;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerBottom;

  /**
   * Parameter order must match the argument order in bind exactly: several parameters share a
   * type, such as the six TextViews, so a swap would still compile and silently misassign views.
   */
  public ItemWalletNotice2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardContent, @NonNull CardView cardTime, @NonNull TextView txvAmount,
      @NonNull TextView txvAmountHint, @NonNull TextView txvAmountUnit, @NonNull TextView txvDetail,
      @NonNull TextView txvTime, @NonNull TextView txvTypeName, @NonNull View viewDivider,
      @NonNull View viewDividerBottom) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardTime = cardTime;
    this.txvAmount = txvAmount;
    this.txvAmountHint = txvAmountHint;
    this.txvAmountUnit = txvAmountUnit;
    this.txvDetail = txvDetail;
    this.txvTime = txvTime;
    this.txvTypeName = txvTypeName;
    this.viewDivider = viewDivider;
    this.viewDividerBottom = viewDividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletNotice2Binding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the ID just searched. If card_time is missing, for instance, the
    // loop ends after two lookups and the message names card_time, not any later view.
    missingId: {
      id = R.id.card_content;
      // ViewBindings.findChildViewById searches only among rootView's descendants, so a root that
      // itself carries one of these IDs does not satisfy the lookup.
      CardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.card_time;
      CardView cardTime = ViewBindings.findChildViewById(rootView, id);
      if (cardTime == null) {
        break missingId;
      }

      id = R.id.txv_amount;
      TextView txvAmount = ViewBindings.findChildViewById(rootView, id);
      if (txvAmount == null) {
        break missingId;
      }

      id = R.id.txv_amount_hint;
      TextView txvAmountHint = ViewBindings.findChildViewById(rootView, id);
      if (txvAmountHint == null) {
        break missingId;
      }

      id = R.id.txv_amount_unit;
      TextView txvAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txvAmountUnit == null) {
        break missingId;
      }

      id = R.id.txv_detail;
      TextView txvDetail = ViewBindings.findChildViewById(rootView, id);
      if (txvDetail == null) {
        break missingId;
      }

      id = R.id.txv_time;
      TextView txvTime = ViewBindings.findChildViewById(rootView, id);
      if (txvTime == null) {
        break missingId;
      }

      id = R.id.txv_type_name;
      TextView txvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (txvTypeName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_divider_bottom;
      View viewDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBottom == null) {
        break missingId;
      }

      // The root cast is reached only after all ten lookups succeed; a root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-view error.
      return new ItemWalletNotice2Binding((ConstraintLayout) rootView, cardContent, cardTime,
          txvAmount, txvAmountHint, txvAmountUnit, txvDetail, txvTime, txvTypeName, viewDivider,
          viewDividerBottom);
    }
    // This path is reached only through a break, so id always holds a real layout ID that
    // getResourceName can resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
