/*
 * Wraps the activity_im_group_user layout, a header include above a list inside a
 * SmartRefreshLayout, in typed final fields. inflate builds the tree and passes its root to bind;
 * bind can also be called on a tree already inflated. bind finds the three required views in
 * order, wraps the header in its own binding, and throws naming the first missing id.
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

import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Like the group-setting binding, it names the header field titleBar and the list rvUsers, so
 * screens handle both the same way.
 */
public final class ActivityImGroupUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding built from R.id.inc_head; use getRoot on it to reach the include's root view.
   */
  @NonNull
  public final IncWalletHeadBinding titleBar;

  /**
   * Bound from R.id.recycler_view.
   */
  @NonNull
  public final RecyclerView rvUsers;

  /**
   * Bound from R.id.refresh_layout; in the layout the list is presumably nested inside it, but
   * bind only requires both to be descendants of the root.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public ActivityImGroupUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncWalletHeadBinding incHead, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.titleBar = incHead;
    this.rvUsers = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImGroupUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImGroupUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the root itself, so bind gets the layout root and not the parent; a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_im_group_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImGroupUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps straight to the throw after this block, with id naming the lookup that failed.
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header binding is created before the list and refresh lookups, so a missing
      // recycler_view is reported only after this step.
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

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new ActivityImGroupUserBinding((ConstraintLayout) rootView, binding_incHead,
          recyclerView, refreshLayout);
    }
    // Converts the failed numeric id to its resource name so the message identifies the XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
