/*
 * Binds the balance record list layout: a wallet header, a RecyclerView, a SmartRefreshLayout, an
 * empty-state text and a loading image. inflate builds the layout without attaching it and hands
 * it to bind. bind looks up each required child beneath the root in a fixed order and either
 * returns all of them in one object or throws a NullPointerException naming the first id it could
 * not find. Fields are final and set once, so a binding never changes after bind returns.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.ZLoadingImageView;
import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityBalanceRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncWalletHeadBinding head;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView txvNotData;

  @NonNull
  public final ZLoadingImageView loadingView;

  /**
   * Parameters follow bind's lookup order; the z_loading view arrives as zLoading and is stored as
   * loadingView.
   */
  public ActivityBalanceRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncWalletHeadBinding incHead, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView txvNotData,
      @NonNull ZLoadingImageView zLoading) {
    this.rootView = rootView;
    this.head = incHead;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.txvNotData = txvNotData;
    this.loadingView = zLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBalanceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's layout params
    // are not built from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBalanceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_balance_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBalanceRecordBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header include is wrapped as soon as it is found, before the list and refresh views
      // are looked up, so its binding is built even when a later lookup fails.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.txv_not_data;
      TextView txvNotData = ViewBindings.findChildViewById(rootView, id);
      if (txvNotData == null) {
        break missingId;
      }

      id = R.id.z_loading;
      ZLoadingImageView zLoading = ViewBindings.findChildViewById(rootView, id);
      if (zLoading == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root must be a ConstraintLayout
      // or the cast throws.
      return new ActivityBalanceRecordBinding((ConstraintLayout) rootView, binding_incHead,
          recyclerView, refreshLayout, txvNotData, zLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
