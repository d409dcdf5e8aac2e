/*
 * Binds the fragment_recommend layout. Its root is a SmartRefreshLayout that wraps an included
 * no-data section, a RecyclerView and a ZLoadingImageView. bind first resolves the include and
 * wraps it in its own IncNoDataBinding, then finds the list and the loading view. The root is
 * exposed twice, as rootView and as refreshLayout.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.ZLoadingImageView;
import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  /**
   * Gives typed access to the children of the included inc_not_data layout, rather than exposing
   * the include as a bare View.
   */
  @NonNull
  public final IncNoDataBinding noDataBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ZLoadingImageView loadingView;

  public FragmentRecommendBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull IncNoDataBinding noDataBinding, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ZLoadingImageView zLoading) {
    this.rootView = rootView;
    this.noDataBinding = noDataBinding;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.loadingView = zLoading;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_not_data;
      View incNotData = ViewBindings.findChildViewById(rootView, id);
      if (incNotData == null) {
        break missingId;
      }
      // The include is wrapped as soon as it is found, before the RecyclerView lookup.
      IncNoDataBinding noDataBinding = IncNoDataBinding.bind(incNotData);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root view is also the refresh layout
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      // The cast just above runs before this lookup, so a root that is not a SmartRefreshLayout
      // fails with ClassCastException before z_loading is checked.
      id = R.id.z_loading;
      ZLoadingImageView zLoading = ViewBindings.findChildViewById(rootView, id);
      if (zLoading == null) {
        break missingId;
      }

      // rootView and refreshLayout end up as the same object, so any change made through either
      // field affects the one root view.
      return new FragmentRecommendBinding((SmartRefreshLayout) rootView, noDataBinding, recyclerView,
          refreshLayout, zLoading);
    }
    // Names the first id that was not found, for example package:id/recycler_view if the list is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
