/*
 * Binds a ConstraintLayout-rooted layout with two included sub-layouts, each wrapped in its own
 * nested holder, plus a SwipeMenuRecyclerView, a TextView and a ZLoadingImageView. inflate builds
 * the tree and calls bind. bind looks up the five ids in order and binds each include's root as
 * soon as it is found. It either returns a complete holder or throws naming the first missing id.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aitsuki.swipe.SwipeMenuRecyclerView;
import com.tellara.keepchat.view.ZLoadingImageView;
import com.qyxt.qyxim.R;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncWalletHead3Binding incHead;

  @NonNull
  public final IncNoDataBinding incNotData;

  /**
   * This is a SwipeMenuRecyclerView from the swipe library rather than a plain RecyclerView, so
   * the view with id recycler_view must be of that type or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwipeMenuRecyclerView recyclerView;

  @NonNull
  public final TextView txvNetState;

  @NonNull
  public final ZLoadingImageView zLoading;

  public FragmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncWalletHead3Binding incHead, @NonNull IncNoDataBinding incNotData,
      @NonNull SwipeMenuRecyclerView recyclerView, @NonNull TextView txvNetState,
      @NonNull ZLoadingImageView zLoading) {
    this.rootView = rootView;
    this.incHead = incHead;
    this.incNotData = incNotData;
    this.recyclerView = recyclerView;
    this.txvNetState = txvNetState;
    this.zLoading = zLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and attachment, if requested, happens through addView, so
    // this method returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order matters for the error message: ids are tried as inc_head, inc_not_data, recycler_view,
    // txv_net_state and then z_loading. If inc_head exists but inc_not_data does not, the nested
    // head holder has already been built; the break then leaves id at R.id.inc_not_data and the
    // message names it.
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncWalletHead3Binding binding_incHead = IncWalletHead3Binding.bind(incHead);

      id = R.id.inc_not_data;
      View incNotData = ViewBindings.findChildViewById(rootView, id);
      if (incNotData == null) {
        break missingId;
      }
      IncNoDataBinding binding_incNotData = IncNoDataBinding.bind(incNotData);

      id = R.id.recycler_view;
      SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txv_net_state;
      TextView txvNetState = ViewBindings.findChildViewById(rootView, id);
      if (txvNetState == null) {
        break missingId;
      }

      id = R.id.z_loading;
      ZLoadingImageView zLoading = ViewBindings.findChildViewById(rootView, id);
      if (zLoading == null) {
        break missingId;
      }

      return new FragmentInfoBinding((ConstraintLayout) rootView, binding_incHead,
          binding_incNotData, recyclerView, txvNetState, zLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
