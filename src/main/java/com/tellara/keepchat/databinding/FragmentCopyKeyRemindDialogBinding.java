/*
 * Exposes a CardView root through ViewBinding; rootView is a mutable field that callers assign,
 * and getRoot returns it as set.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class FragmentCopyKeyRemindDialogBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
