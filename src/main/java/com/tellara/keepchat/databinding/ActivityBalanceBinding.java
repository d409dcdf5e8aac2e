/*
 * Holds typed references to the views of the balance screen layout, so callers need no repeated id
 * lookups. Callers either call inflate, which builds the layout and passes it to bind, or call
 * bind on a view that already holds that layout. bind checks every required child and returns one
 * binding whose final fields never change, or throws naming the first missing id. The wallet
 * header include is wrapped in its own binding rather than exposed as a bare view.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityBalanceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvIcon;

  @NonNull
  public final IncWalletHeadBinding head;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView txvHint;

  @NonNull
  public final TextView unit;

  /**
   * Takes the found views in bind's lookup order; txvBalance and txvUnit are stored under the
   * shorter field names balance and unit.
   */
  public ActivityBalanceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvIcon,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvBalance,
      @NonNull TextView txvHint, @NonNull TextView txvUnit) {
    this.rootView = rootView;
    this.imvIcon = imvIcon;
    this.head = incHead;
    this.balance = txvBalance;
    this.txvHint = txvHint;
    this.unit = txvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBalanceBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.imv_icon;
      ImageView imvIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvIcon == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_balance;
      TextView txvBalance = ViewBindings.findChildViewById(rootView, id);
      if (txvBalance == null) {
        break missingId;
      }

      id = R.id.txv_hint;
      TextView txvHint = ViewBindings.findChildViewById(rootView, id);
      if (txvHint == null) {
        break missingId;
      }

      id = R.id.txv_unit;
      TextView txvUnit = ViewBindings.findChildViewById(rootView, id);
      if (txvUnit == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child was found.
      return new ActivityBalanceBinding((ConstraintLayout) rootView, imvIcon, binding_incHead,
          txvBalance, txvHint, txvUnit);
    }
    // id still holds the last id tried, so if txv_hint is missing after the first three were
    // found, the message ends with the resource name of txv_hint, in package:id/txv_hint form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
