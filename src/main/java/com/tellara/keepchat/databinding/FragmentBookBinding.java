/*
 * Binds the fragment_book layout, the contacts screen per the class comment, to typed fields.
 * These are two nested include bindings (wallet header and no-data), a RecyclerView, a
 * SmartRefreshLayout, a QuickLocationBar, a TextView and a ZLoadingImageView, all under a
 * ConstraintLayout root. inflate inflates the layout, attaches it on request and hands the root to
 * bind. bind resolves seven IDs in a fixed order, building the two nested bindings as it goes. It
 * throws a NullPointerException naming the first ID it cannot find.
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

import com.tellara.keepchat.view.QuickLocationBar;
import com.tellara.keepchat.view.ZLoadingImageView;
import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 通讯录界面
 */
public final class FragmentBookBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Nested binding rooted at the view found under inc_head.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * Nested binding rooted at the view found under inc_not_data.
   */
  @NonNull
  public final IncNoDataBinding incNotData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final QuickLocationBar sideBar;

  @NonNull
  public final TextView txvSideShow;

  @NonNull
  public final ZLoadingImageView zLoading;

  public FragmentBookBinding(@NonNull ConstraintLayout root,
      @NonNull IncWalletHeadBinding incHead, @NonNull IncNoDataBinding incNotData,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull QuickLocationBar sideBar, @NonNull TextView txvSideShow,
      @NonNull ZLoadingImageView zLoading) {
    this.root = root;
    this.incHead = incHead;
    this.incNotData = incNotData;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.sideBar = sideBar;
    this.txvSideShow = txvSideShow;
    this.zLoading = zLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching so that addView below runs only when the flag asks for it, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_book, parent, false);
    // A true flag with a null parent throws, because addView is called on the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, and every break leaves it on the ID that failed, which the
    // code after the block reports.
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // Nested bindings are created as soon as their include is found, and a later missing ID
      // discards them. For example, with side_bar absent, both include bindings are built, four
      // lookups pass, and the exception names side_bar.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.inc_not_data;
      View incNotData = ViewBindings.findChildViewById(rootView, id);
      if (incNotData == null) {
        break missingId;
      }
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

      id = R.id.side_bar;
      QuickLocationBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.txv_side_show;
      TextView txvSideShow = ViewBindings.findChildViewById(rootView, id);
      if (txvSideShow == null) {
        break missingId;
      }

      id = R.id.z_loading;
      // z_loading is the last of the seven lookups; only when it also resolves does construction
      // happen.
      ZLoadingImageView zLoading = ViewBindings.findChildViewById(rootView, id);
      if (zLoading == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout, or it throws
      // ClassCastException.
      return new FragmentBookBinding((ConstraintLayout) rootView, binding_incHead,
          binding_incNotData, recyclerView, refreshLayout, sideBar, txvSideShow, zLoading);
    }
    // getResourceName converts the failed numeric ID into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
