/*
 * Holds a SwipeLayout as the root view, set on a public field, and returns it from getRoot.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.aitsuki.swipe.SwipeLayout;

public final class ItemInfoConvBinding implements ViewBinding {
  @NonNull public SwipeLayout rootView;

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }
}
