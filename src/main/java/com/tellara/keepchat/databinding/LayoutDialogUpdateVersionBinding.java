/*
 * Builds a typed handle on an update-version dialog layout: a ConstraintLayout root with seven
 * descendants, including a nested ConstraintLayout, a close image and an update TextView. inflate
 * creates the view hierarchy from the layout_dialog_update_version resource and passes its root to
 * bind. bind finds each descendant by ID in order, then constructs the binding or throws, naming
 * the first missing ID. Callers that already hold an inflated view can call bind directly.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class LayoutDialogUpdateVersionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnUpdateNow;

  @NonNull
  public final ConstraintLayout clVersionInfo;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final TextView txvNewVersion;

  @NonNull
  public final TextView txvVersionInfo;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewContentBg;

  public LayoutDialogUpdateVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnUpdateNow, @NonNull ConstraintLayout clVersionInfo,
      @NonNull ImageView imvClose, @NonNull TextView txvNewVersion, @NonNull TextView txvVersionInfo,
      @NonNull View viewBottom, @NonNull View viewContentBg) {
    this.rootView = rootView;
    this.btnUpdateNow = btnUpdateNow;
    this.clVersionInfo = clVersionInfo;
    this.imvClose = imvClose;
    this.txvNewVersion = txvNewVersion;
    this.txvVersionInfo = txvVersionInfo;
    this.viewBottom = viewBottom;
    this.viewContentBg = viewContentBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, which is what bind needs. Parent is still used to produce layout params for
    // that root.
    View root = inflater.inflate(R.layout.layout_dialog_update_version, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; with attachToParent false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutDialogUpdateVersionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btn_update_now, cl_version_info, imv_close, txv_new_version,
    // txv_version_info, view_bottom, then view_content_bg. Whichever fails first is the ID
    // reported.
    missingId: {
      id = R.id.btn_update_now;
      TextView btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.cl_version_info;
      // The nested ConstraintLayout is looked up under rootView like any other child; the getRoot
      // value is still the outer layout.
      ConstraintLayout clVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (clVersionInfo == null) {
        break missingId;
      }

      id = R.id.imv_close;
      ImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.txv_new_version;
      TextView txvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (txvNewVersion == null) {
        break missingId;
      }

      id = R.id.txv_version_info;
      TextView txvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (txvVersionInfo == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_content_bg;
      View viewContentBg = ViewBindings.findChildViewById(rootView, id);
      if (viewContentBg == null) {
        break missingId;
      }

      // The cast succeeds for roots inflated from this layout; a root of another type passed
      // straight to bind throws ClassCastException here.
      return new LayoutDialogUpdateVersionBinding((ConstraintLayout) rootView, btnUpdateNow,
          clVersionInfo, imvClose, txvNewVersion, txvVersionInfo, viewBottom, viewContentBg);
    }
    // The numeric ID left in id by the failing break is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
