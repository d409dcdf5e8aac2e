/*
 * Binds the take-photo dialog layout, whose ConstraintLayout root holds a confirm Button, a close
 * ImageView and a PhotoView from the PhotoView library. inflate creates the tree, and bind looks
 * the three children up in order. bind throws a NullPointerException naming the first missing ID;
 * otherwise the constructor stores the three views.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.qyxt.qyxim.R;

public final class FragmentConvTakePhotoDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final PhotoView photoView;

  /**
   * The btnConfirm parameter is stored in confirmButton; the other names match their fields.
   */
  public FragmentConvTakePhotoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull ImageView imvClose, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.confirmButton = btnConfirm;
    this.imvClose = imvClose;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvTakePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent, if given, only shapes layout params, and addView
    // attaches when asked.
    View root = inflater.inflate(R.layout.fragment_conv_take_photo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvTakePhotoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id first, so on break the message below can name, for example,
    // photo_view when only that view is absent.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.imv_close;
      ImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      return new FragmentConvTakePhotoDialogBinding((ConstraintLayout) rootView, btnConfirm,
          imvClose, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
