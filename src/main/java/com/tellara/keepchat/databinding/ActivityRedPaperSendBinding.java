/*
 * Collects the views of the activity_red_paper_send layout into one immutable holder. These
 * include the amount and remark EditTexts, their cards, the send button and the nested head
 * binding. The inflate overloads build the tree and pass its root to bind. bind looks up the ten
 * child ids one after another and either returns the holder or throws naming the first missing id.
 * Reading input and handling clicks are left to whoever holds the instance.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityRedPaperSendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final CardView cardAmount;

  @NonNull
  public final CardView cardRemark;

  @NonNull
  public final EditText edtAmount;

  @NonNull
  public final EditText edtRemark;

  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final TextView txvAmount;

  @NonNull
  public final TextView txvAmountHint;

  @NonNull
  public final TextView txvRemarkHint;

  @NonNull
  public final TextView txvUnit;

  /**
   * Assigns the arguments in order without null checks; bind supplies only views it has confirmed
   * exist.
   */
  public ActivityRedPaperSendBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSend,
      @NonNull CardView cardAmount, @NonNull CardView cardRemark, @NonNull EditText edtAmount,
      @NonNull EditText edtRemark, @NonNull IncWalletHeadBinding incHead,
      @NonNull TextView txvAmount, @NonNull TextView txvAmountHint, @NonNull TextView txvRemarkHint,
      @NonNull TextView txvUnit) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.cardAmount = cardAmount;
    this.cardRemark = cardRemark;
    this.edtAmount = edtAmount;
    this.edtRemark = edtRemark;
    this.incHead = incHead;
    this.txvAmount = txvAmount;
    this.txvAmountHint = txvAmountHint;
    this.txvRemarkHint = txvRemarkHint;
    this.txvUnit = txvUnit;
  }

  /**
   * Returns the same root view bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument form with no parent and no attaching, so the root gets no
   * parent-derived layout params.
   */
  @NonNull
  public static ActivityRedPaperSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPaperSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A true attachToParent then adds the root by hand, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.activity_red_paper_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPaperSendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order of the fields. A break at any of them skips the return, so the
    // throw below reports the id that failed.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.card_amount;
      CardView cardAmount = ViewBindings.findChildViewById(rootView, id);
      if (cardAmount == null) {
        break missingId;
      }

      id = R.id.card_remark;
      CardView cardRemark = ViewBindings.findChildViewById(rootView, id);
      if (cardRemark == null) {
        break missingId;
      }

      id = R.id.edt_amount;
      EditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_remark;
      EditText edtRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtRemark == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // Wrapping happens between the edt_remark and txv_amount lookups, so an exception from
      // IncWalletHeadBinding.bind appears before txv_amount is checked.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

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

      id = R.id.txv_remark_hint;
      TextView txvRemarkHint = ViewBindings.findChildViewById(rootView, id);
      if (txvRemarkHint == null) {
        break missingId;
      }

      id = R.id.txv_unit;
      TextView txvUnit = ViewBindings.findChildViewById(rootView, id);
      if (txvUnit == null) {
        break missingId;
      }

      return new ActivityRedPaperSendBinding((ConstraintLayout) rootView, btnSend, cardAmount,
          cardRemark, edtAmount, edtRemark, binding_incHead, txvAmount, txvAmountHint,
          txvRemarkHint, txvUnit);
    }
    // Example: if every view but txv_unit is present, all nine earlier checks pass and id stays
    // txv_unit. The message then ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
