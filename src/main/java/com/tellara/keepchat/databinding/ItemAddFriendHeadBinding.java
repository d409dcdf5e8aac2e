/*
 * Presents a ConstraintLayout as the ViewBinding root with no child views bound; getRoot returns
 * the public rootView field as assigned.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemAddFriendHeadBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
