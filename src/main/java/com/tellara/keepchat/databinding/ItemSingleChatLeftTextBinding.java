/*
 * Wraps a ConstraintLayout root set on a reassignable public field; getRoot returns the field's
 * current value.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSingleChatLeftTextBinding implements ViewBinding {
  @NonNull public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
