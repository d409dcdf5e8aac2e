/*
 * Carries a ConstraintLayout root that callers set directly, since the field is public and not
 * final; getRoot returns it.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CustomConvContentTopItemBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
