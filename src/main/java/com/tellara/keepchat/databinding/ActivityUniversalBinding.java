/*
 * Binds the activity_universal layout: a header include and a RecyclerView under a
 * ConstraintLayout root. inflate creates the tree and delegates to bind. bind looks up both
 * children by id, throws on the first missing one, and otherwise passes both to the constructor.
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

public final class ActivityUniversalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Holds a binding built from the included header view rather than the raw View.
   */
  @NonNull
  public final IncHeadBinding incHead;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityUniversalBinding(@NonNull ConstraintLayout root, @NonNull IncHeadBinding incHead,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.incHead = incHead;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUniversalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniversalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_universal, parent, false);
    if (attachToParent) {
      // The root is added only after inflation with attachToRoot false, so the View handed to bind
      // is the layout root itself; parent must be non-null on this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniversalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // If IncHeadBinding.bind throws, recycler_view is never looked up.
      IncHeadBinding binding_incHead = IncHeadBinding.bind(incHead);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens only after both children resolve; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityUniversalBinding((ConstraintLayout) rootView, binding_incHead,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
