/*
 * Binds fragment_emoji_parent, pairing a ViewPager2 with a LinearLayout found by
 * lil_emoji_indicator under a ConstraintLayout root. bind resolves the pager first and the
 * LinearLayout second, so if both are absent the error names emoji_view_pager2. inflate creates
 * the tree and hands its root to bind.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qyxt.qyxim.R;

public final class FragmentEmojiParentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout indicatorLayout;

  public FragmentEmojiParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 viewPager, @NonNull LinearLayout indicatorLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicatorLayout = indicatorLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout's root, not parent, comes back for bind;
    // addView then attaches it on request.
    View root = inflater.inflate(R.layout.fragment_emoji_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmojiParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emoji_view_pager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.lil_emoji_indicator;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      return new FragmentEmojiParentBinding((ConstraintLayout) rootView, viewPager,
          indicatorLayout);
    }
    // Reached only through a break; id holds the id of the view that was not found, which is
    // turned into its resource name here for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
