/*
 * Wraps a ConstraintLayout as a ViewBinding root with no bound children; getRoot returns the
 * current value of the public rootView field.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IncWalletHeadImBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
