/*
 * Connects the activity_group_chat layout to a header binding, an empty-state binding and a
 * RecyclerView under a ConstraintLayout root. bind finds each by id in that order, wraps the two
 * included layouts in their own bindings, and throws NullPointerException with the resource name
 * of the first id it cannot find.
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

public final class ActivityGroupChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * Built from the view with id inc_not_data; the field is named noData and the constructor
   * parameter incNotData.
   */
  @NonNull
  public final IncNoDataBinding noData;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the three references without checks; only bind guarantees each one came from the
   * layout.
   */
  public ActivityGroupChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncWalletHeadBinding incHead, @NonNull IncNoDataBinding incNotData,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.incHead = incHead;
    this.noData = incNotData;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by hand below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // Both includes are found as plain Views and then wrapped; a missing inc_head stops bind
      // before inc_not_data is looked up.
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

      // Requires the root to be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ActivityGroupChatBinding((ConstraintLayout) rootView, binding_incHead,
          binding_incNotData, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
