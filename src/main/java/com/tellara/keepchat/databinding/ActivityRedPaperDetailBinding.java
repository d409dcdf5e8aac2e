/*
 * Gives typed access to the activity_red_paper_detail layout: two Groups, a RecyclerView, seven
 * TextViews, a CUserHeadView and the nested head binding. Inflating creates the tree and delegates
 * to bind. bind resolves the twelve child ids in a fixed order and either builds the immutable
 * holder or throws with the resource name of the first id it could not find. Nothing here fills
 * the views or sets an adapter; callers do that through the public fields.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ActivityRedPaperDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so setting it on
   * this field toggles several views in one call.
   */
  @NonNull
  public final Group groupAmount;

  @NonNull
  public final Group groupBottom;

  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * bind sets neither an adapter nor a layout manager on this view; it is handed over as found.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txvAmount;

  @NonNull
  public final TextView txvGroupAmount;

  @NonNull
  public final TextView txvReceivedCount;

  @NonNull
  public final TextView txvRemark;

  @NonNull
  public final TextView txvSaveHint;

  @NonNull
  public final TextView txvSender;

  @NonNull
  public final TextView txvUnit;

  @NonNull
  public final CUserHeadView viewSenderHead;

  public ActivityRedPaperDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupAmount, @NonNull Group groupBottom, @NonNull IncWalletHeadBinding incHead,
      @NonNull RecyclerView recyclerView, @NonNull TextView txvAmount,
      @NonNull TextView txvGroupAmount, @NonNull TextView txvReceivedCount,
      @NonNull TextView txvRemark, @NonNull TextView txvSaveHint, @NonNull TextView txvSender,
      @NonNull TextView txvUnit, @NonNull CUserHeadView viewSenderHead) {
    this.rootView = rootView;
    this.groupAmount = groupAmount;
    this.groupBottom = groupBottom;
    this.incHead = incHead;
    this.recyclerView = recyclerView;
    this.txvAmount = txvAmount;
    this.txvGroupAmount = txvGroupAmount;
    this.txvReceivedCount = txvReceivedCount;
    this.txvRemark = txvRemark;
    this.txvSaveHint = txvSaveHint;
    this.txvSender = txvSender;
    this.txvUnit = txvUnit;
    this.viewSenderHead = viewSenderHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; otherwise the parent is only used to create
   * layout params for the root.
   */
  @NonNull
  public static ActivityRedPaperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_red_paper_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPaperDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // All twelve lookups share this block. A null at any of them jumps past the constructor call
    // to the throw, leaving later ids unchecked.
    missingId: {
      id = R.id.group_amount;
      Group groupAmount = ViewBindings.findChildViewById(rootView, id);
      if (groupAmount == null) {
        break missingId;
      }

      id = R.id.group_bottom;
      Group groupBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupBottom == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The head view is bound into its own binding immediately, so the field exposes that binding
      // rather than the raw view.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txv_amount;
      TextView txvAmount = ViewBindings.findChildViewById(rootView, id);
      if (txvAmount == null) {
        break missingId;
      }

      id = R.id.txv_group_amount;
      TextView txvGroupAmount = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupAmount == null) {
        break missingId;
      }

      id = R.id.txv_received_count;
      TextView txvReceivedCount = ViewBindings.findChildViewById(rootView, id);
      if (txvReceivedCount == null) {
        break missingId;
      }

      id = R.id.txv_remark;
      TextView txvRemark = ViewBindings.findChildViewById(rootView, id);
      if (txvRemark == null) {
        break missingId;
      }

      id = R.id.txv_save_hint;
      TextView txvSaveHint = ViewBindings.findChildViewById(rootView, id);
      if (txvSaveHint == null) {
        break missingId;
      }

      id = R.id.txv_sender;
      TextView txvSender = ViewBindings.findChildViewById(rootView, id);
      if (txvSender == null) {
        break missingId;
      }

      id = R.id.txv_unit;
      TextView txvUnit = ViewBindings.findChildViewById(rootView, id);
      if (txvUnit == null) {
        break missingId;
      }

      id = R.id.view_sender_head;
      // findChildViewById returns whatever view has this id, cast to CUserHeadView. A view of
      // another class makes this assignment throw ClassCastException rather than the missing-view
      // error.
      CUserHeadView viewSenderHead = ViewBindings.findChildViewById(rootView, id);
      if (viewSenderHead == null) {
        break missingId;
      }

      return new ActivityRedPaperDetailBinding((ConstraintLayout) rootView, groupAmount, groupBottom,
          binding_incHead, recyclerView, txvAmount, txvGroupAmount, txvReceivedCount, txvRemark,
          txvSaveHint, txvSender, txvUnit, viewSenderHead);
    }
    // Example: if group_amount and group_bottom exist but inc_head does not, id equals inc_head
    // here. The remaining nine ids are never looked up, and the message ends with inc_head's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
