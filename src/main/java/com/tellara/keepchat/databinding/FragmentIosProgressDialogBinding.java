/*
 * Implements ViewBinding for a ConstraintLayout root, with getRoot returning the current value of
 * the non-final public rootView field.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentIosProgressDialogBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
