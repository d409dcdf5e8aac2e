/*
 * Wraps the inflated form layout, made of cards with three text inputs, a send button and an
 * included header, and exposes a typed reference to each view. Both inflate overloads end in bind.
 * bind finds every required child by id in a fixed order and binds the header through
 * IncWalletHeadBinding. Only then does it call the constructor, so callers get either a fully
 * filled object or an exception, never a partial one. The fields are final, so callers read views
 * from them instead of searching again.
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

public final class ActivityGroupRpsendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view whose id is btn_send; field names here do not always match the ids, so use the
   * constructor assignments to map each field to its view.
   */
  @NonNull
  public final Button sendButton;

  @NonNull
  public final CardView cardAmount;

  @NonNull
  public final CardView cardRemark;

  @NonNull
  public final CardView cardType;

  @NonNull
  public final EditText amountEdit;

  @NonNull
  public final EditText countEdit;

  @NonNull
  public final EditText remarkEdit;

  /**
   * A nested binding over the view with id inc_head, not a view itself; the header's own children
   * are reached through it.
   */
  @NonNull
  public final IncWalletHeadBinding headBinding;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView amountHintText;

  @NonNull
  public final TextView groupHintText;

  @NonNull
  public final TextView redPaperText;

  @NonNull
  public final TextView txvRemarkHint;

  @NonNull
  public final TextView txvTypeHint;

  @NonNull
  public final TextView txvTypeHintEnd;

  @NonNull
  public final TextView unitText;

  public ActivityGroupRpsendBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSend,
      @NonNull CardView cardAmount, @NonNull CardView cardRemark, @NonNull CardView cardType,
      @NonNull EditText edtAmount, @NonNull EditText edtCount, @NonNull EditText edtRemark,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvAmount,
      @NonNull TextView txvAmountHint, @NonNull TextView txvGroupHint,
      @NonNull TextView txvRedPaper, @NonNull TextView txvRemarkHint,
      @NonNull TextView txvTypeHint, @NonNull TextView txvTypeHintEnd, @NonNull TextView txvUnit) {
    this.rootView = rootView;
    this.sendButton = btnSend;
    this.cardAmount = cardAmount;
    this.cardRemark = cardRemark;
    this.cardType = cardType;
    this.amountEdit = edtAmount;
    this.countEdit = edtCount;
    this.remarkEdit = edtRemark;
    this.headBinding = incHead;
    this.amountText = txvAmount;
    this.amountHintText = txvAmountHint;
    this.groupHintText = txvGroupHint;
    this.redPaperText = txvRedPaper;
    this.txvRemarkHint = txvRemarkHint;
    this.txvTypeHint = txvTypeHint;
    this.txvTypeHintEnd = txvTypeHintEnd;
    this.unitText = txvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays detached until
   * the caller attaches it, for example through setContentView.
   */
  @NonNull
  public static ActivityGroupRpsendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupRpsendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false but still passes parent, so the inflater can build layout
    // params for the root from it. Attaching by hand below keeps the returned view the layout
    // root; inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_group_rpsend, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the final return throws
   * ClassCastException, and every id below must exist under it.
   */
  @NonNull
  public static ActivityGroupRpsendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.card_type;
      CardView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.edt_amount;
      EditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_count;
      EditText edtCount = ViewBindings.findChildViewById(rootView, id);
      if (edtCount == null) {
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
      // Only the header's presence is checked here; its inner views are bound by
      // IncWalletHeadBinding.bind before the remaining ids are checked.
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

      id = R.id.txv_group_hint;
      TextView txvGroupHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupHint == null) {
        break missingId;
      }

      id = R.id.txv_red_paper;
      TextView txvRedPaper = ViewBindings.findChildViewById(rootView, id);
      if (txvRedPaper == null) {
        break missingId;
      }

      id = R.id.txv_remark_hint;
      TextView txvRemarkHint = ViewBindings.findChildViewById(rootView, id);
      if (txvRemarkHint == null) {
        break missingId;
      }

      id = R.id.txv_type_hint;
      TextView txvTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (txvTypeHint == null) {
        break missingId;
      }

      id = R.id.txv_type_hint_end;
      TextView txvTypeHintEnd = ViewBindings.findChildViewById(rootView, id);
      if (txvTypeHintEnd == null) {
        break missingId;
      }

      id = R.id.txv_unit;
      TextView txvUnit = ViewBindings.findChildViewById(rootView, id);
      if (txvUnit == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters: neighbours such as the three
      // EditTexts share a type, so a swap would still compile but put the wrong view in a field.
      return new ActivityGroupRpsendBinding((ConstraintLayout) rootView, btnSend, cardAmount,
          cardRemark, cardType, edtAmount, edtCount, edtRemark, binding_incHead, txvAmount,
          txvAmountHint, txvGroupHint, txvRedPaper, txvRemarkHint, txvTypeHint, txvTypeHintEnd,
          txvUnit);
    }
    // Example: if edt_count is the first missing id, id still holds R.id.edt_count, and the
    // message ends with its name in package:id/edt_count form. Ids after it are never looked up,
    // so only this first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
