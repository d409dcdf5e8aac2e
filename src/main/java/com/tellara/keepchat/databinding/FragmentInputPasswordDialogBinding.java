/*
 * Exposes a CardView through getRoot, returning the current value of the public rootView field.
 */
package com.tellara.keepchat.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class FragmentInputPasswordDialogBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }
}
