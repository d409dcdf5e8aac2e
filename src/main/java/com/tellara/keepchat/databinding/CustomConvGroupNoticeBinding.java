/*
 * Keeps a LinearLayout root in a public, non-final field set by callers; getRoot returns its
 * current value.
 */
package com.tellara.keepchat.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomConvGroupNoticeBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
