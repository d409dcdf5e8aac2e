/*
 * Keeps a SwipeLayout root in a reassignable public field; getRoot returns its current value
 * unchanged.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.aitsuki.swipe.SwipeLayout;

public final class ItemInfoGroupConvBinding implements ViewBinding {
  @NonNull public SwipeLayout rootView;

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }
}
