/*
 * Keeps a FrameLayout root in a public, non-final field; getRoot returns the value last assigned
 * there.
 */
package com.tellara.keepchat.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomerSnackbarTopBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
