/*
 * Binds the activity_start layout, which has a ViewPager2, three plain views and a
 * ConstraintLayout Group. inflate builds the tree, and bind looks up each child by ID in a fixed
 * order before the constructor stores them. If any lookup fails, no binding is made and a
 * NullPointerException names the first missing ID.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qyxt.qyxim.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references in the layout, so
   * setting it shows or hides all of them at once.
   */
  @NonNull
  public final Group groupPoint;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View point1st;

  /**
   * Found under view_point_2st. Like the other two point views, it is typed only as View, so
   * callers get no widget-specific methods.
   */
  @NonNull
  public final View point2st;

  @NonNull
  public final View point3st;

  public ActivityStartBinding(@NonNull ConstraintLayout root, @NonNull Group groupPoint,
      @NonNull ViewPager2 viewPager, @NonNull View point1st, @NonNull View point2st,
      @NonNull View point3st) {
    this.root = root;
    this.groupPoint = groupPoint;
    this.viewPager = viewPager;
    this.point1st = point1st;
    this.point2st = point2st;
    this.point3st = point3st;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps bind working on the layout's own root. attachToParent set to true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // group_point is checked first, so if it and view_pager2 are both missing, only group_point
      // is reported.
      id = R.id.group_point;
      Group groupPoint = ViewBindings.findChildViewById(rootView, id);
      if (groupPoint == null) {
        break missingId;
      }

      // The field viewPager is found under view_pager2; renaming either one does not change the
      // other.
      id = R.id.view_pager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_point_1st;
      View point1st = ViewBindings.findChildViewById(rootView, id);
      if (point1st == null) {
        break missingId;
      }

      id = R.id.view_point_2st;
      View point2st = ViewBindings.findChildViewById(rootView, id);
      if (point2st == null) {
        break missingId;
      }

      id = R.id.view_point_3st;
      View point3st = ViewBindings.findChildViewById(rootView, id);
      if (point3st == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // instead of the missing-view message.
      return new ActivityStartBinding((ConstraintLayout) rootView, groupPoint, viewPager, point1st,
          point2st, point3st);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
