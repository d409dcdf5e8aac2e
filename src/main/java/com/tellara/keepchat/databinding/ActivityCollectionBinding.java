/*
 * Binds the collection list layout: a wallet header include, an empty-state include, a
 * RecyclerView, a SmartRefreshLayout and a loading image. bind looks up the five children beneath
 * the root in order and wraps each include in its own binding as it goes. It either returns all
 * references together or throws a NullPointerException naming the first missing id. inflate only
 * creates the layout and defers to bind.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.ZLoadingImageView;
import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCollectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncWalletHeadBinding head;

  /**
   * Wraps the include found under inc_not_data; its inner views are reached through this binding,
   * not through fields here.
   */
  @NonNull
  public final IncNoDataBinding noData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ZLoadingImageView loadingView;

  /**
   * incNotData is stored as noData and zLoading as loadingView; the order follows bind's lookups.
   */
  public ActivityCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncWalletHeadBinding incHead, @NonNull IncNoDataBinding incNotData,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ZLoadingImageView zLoading) {
    this.rootView = rootView;
    this.head = incHead;
    this.noData = incNotData;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.loadingView = zLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attaching and no parent layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectionBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.inc_not_data;
      View incNotData = ViewBindings.findChildViewById(rootView, id);
      if (incNotData == null) {
        break missingId;
      }
      // Both includes are bound as soon as each is found, so with inc_not_data present but
      // recycler_view missing, the two include bindings are built and then dropped when the lookup
      // breaks out.
      IncNoDataBinding binding_incNotData = IncNoDataBinding.bind(incNotData);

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

      id = R.id.z_loading;
      ZLoadingImageView zLoading = ViewBindings.findChildViewById(rootView, id);
      if (zLoading == null) {
        break missingId;
      }

      return new ActivityCollectionBinding((ConstraintLayout) rootView, binding_incHead,
          binding_incNotData, recyclerView, refreshLayout, zLoading);
    }
    // The resource name gives package, type and entry, so when only the loading view is absent the
    // message ends in id/z_loading after the package and a colon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
