/*
 * Binds fragment_dynamic as a ConstraintLayout root holding an included head layout and a
 * ViewPager2. bind finds the include by ID, wraps it with IncDynamicHeadBinding.bind, then finds
 * the pager, throwing a NullPointerException naming whichever ID is missing.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qyxt.qyxim.R;

/**
 * Binds fragment_dynamic. headBinding is a nested binding over an included layout rather than a
 * plain view.
 */
public final class FragmentDynamicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncDynamicHeadBinding headBinding;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentDynamicBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncDynamicHeadBinding incHead, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.headBinding = incHead;
    this.viewPager = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView attaches afterwards, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // Runs before the pager lookup, so any exception from the nested bind propagates out of this
      // method and the pager is never checked.
      IncDynamicHeadBinding binding_incHead = IncDynamicHeadBinding.bind(incHead);

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Only reached when both the include and the pager were found; the root cast throws
      // ClassCastException for any other root type.
      return new FragmentDynamicBinding((ConstraintLayout) rootView, binding_incHead, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
