/*
 * Binds fragment_focus_on: a nested binding for the included inc_not_data layout, a RecyclerView
 * and a ZLoadingImageView, all found under the root. inflate creates the tree and passes its root
 * to bind. bind resolves the include first and wraps it through IncNoDataBinding.bind, then finds
 * the list and the loading view, and throws with the resource name of the first view it cannot
 * find.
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

/**
 * Binding for fragment_focus_on, whose root is a SmartRefreshLayout. The refreshLayout field and
 * rootView are the same object.
 */
public final class FragmentFocusOnBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  /**
   * Wraps the included view found at R.id.inc_not_data; its own fields are filled by
   * IncNoDataBinding.bind.
   */
  @NonNull
  public final IncNoDataBinding layoutEmpty;

  @NonNull
  public final RecyclerView rvDynamic;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ZLoadingImageView loadingLayout;

  /**
   * Parameter names differ from the fields: incNotData fills layoutEmpty, recyclerView fills
   * rvDynamic, root fills refreshLayout and zLoading fills loadingLayout.
   */
  public FragmentFocusOnBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull IncNoDataBinding incNotData, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout root, @NonNull ZLoadingImageView zLoading) {
    this.rootView = rootView;
    this.layoutEmpty = incNotData;
    this.rvDynamic = recyclerView;
    this.refreshLayout = root;
    this.loadingLayout = zLoading;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFocusOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_focus_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFocusOnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_not_data;
      View incNotData = ViewBindings.findChildViewById(rootView, id);
      if (incNotData == null) {
        break missingId;
      }
      // The include's root is found as a plain View and handed to IncNoDataBinding.bind before the
      // remaining lookups, so this call runs even if a later view turns out to be missing.
      IncNoDataBinding binding_incNotData = IncNoDataBinding.bind(incNotData);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast rather than searched for, since findChildViewById looks only below the root.
      SmartRefreshLayout root = (SmartRefreshLayout) rootView;

      id = R.id.z_loading;
      ZLoadingImageView zLoading = ViewBindings.findChildViewById(rootView, id);
      if (zLoading == null) {
        break missingId;
      }

      return new FragmentFocusOnBinding((SmartRefreshLayout) rootView, binding_incNotData,
          recyclerView, root, zLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
