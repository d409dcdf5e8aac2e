/*
 * Keeps a LinearLayout root in a public, reassignable field; getRoot returns whatever value was
 * last stored there.
 */
package com.tellara.keepchat.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomConvBottomViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
