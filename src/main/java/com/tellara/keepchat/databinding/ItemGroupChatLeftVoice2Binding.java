/*
 * Exposes a settable ConstraintLayout root through the ViewBinding getRoot method; the field is
 * filled only by code outside this class.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemGroupChatLeftVoice2Binding implements ViewBinding {
  @NonNull public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
