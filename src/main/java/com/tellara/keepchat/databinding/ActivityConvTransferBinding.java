/*
 * Exposes a public, non-final KeyboardConstraintLayout root field, and getRoot returns whatever
 * value was last assigned to it.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tellara.keepchat.view.KeyboardConstraintLayout;

public final class ActivityConvTransferBinding implements ViewBinding {
  @NonNull
  public KeyboardConstraintLayout rootView;

  @NonNull
  @Override
  public KeyboardConstraintLayout getRoot() {
    return rootView;
  }
}
