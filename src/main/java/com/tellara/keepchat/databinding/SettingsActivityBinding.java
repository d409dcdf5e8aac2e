/*
 * Implements ViewBinding with a LinearLayout root, unlike its siblings; getRoot returns the
 * public, non-final rootView field.
 */
package com.tellara.keepchat.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
