/*
 * Wraps one ConstraintLayout root, set directly on the public field, and hands it back from
 * getRoot unchanged.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemGroupChatLeftVoiceBinding implements ViewBinding {
  @NonNull public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
