/*
 * Binds the activity_setting layout. inflate builds the view tree, and bind finds the included
 * header and the RecyclerView by ID and stores them with the root. If either lookup fails, bind
 * throws a NullPointerException naming that ID instead of returning a partly filled binding.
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

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested binding for the included header; its own views are reached through it.
   */
  @NonNull
  public final IncHeadBinding incHead;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivitySettingBinding(@NonNull ConstraintLayout root, @NonNull IncHeadBinding incHead,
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
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. attachToParent set to true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is wrapped before recycler_view is looked up, so any exception from
      // IncHeadBinding.bind surfaces before the list is checked.
      IncHeadBinding binding_incHead = IncHeadBinding.bind(incHead);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A layout root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ActivitySettingBinding((ConstraintLayout) rootView, binding_incHead, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
