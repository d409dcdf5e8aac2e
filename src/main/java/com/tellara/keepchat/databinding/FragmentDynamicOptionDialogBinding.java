/*
 * Binds the fragment_dynamic_option_dialog layout to typed view references. inflate creates the
 * view tree and hands its root to bind. bind looks up three text views and two dividers by id and
 * packs them, with the root, into a holder of final fields. bind either returns a binding with
 * every field set or throws, so callers never receive a binding with a null view.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentDynamicOptionDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.txv_cancel; the other two text fields come from txv_photo_album and
   * txv_take_camera, and the dividers from view_divider_2 and view_divider_3.
   */
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView photoAlbumText;

  @NonNull
  public final TextView takeCameraText;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  public FragmentDynamicOptionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView photoAlbumText,
      @NonNull TextView takeCameraText, @NonNull View divider2, @NonNull View divider3) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.photoAlbumText = photoAlbumText;
    this.takeCameraText = takeCameraText;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, which is the view bind needs; attaching, when requested, happens separately
    // just below.
    View root = inflater.inflate(R.layout.fragment_dynamic_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicOptionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this labeled block leaves id naming
    // the first view, in lookup order, that was not found.
    missingId: {
      id = R.id.txv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.txv_photo_album;
      TextView photoAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumText == null) {
        break missingId;
      }

      id = R.id.txv_take_camera;
      TextView takeCameraText = ViewBindings.findChildViewById(rootView, id);
      if (takeCameraText == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentDynamicOptionDialogBinding((ConstraintLayout) rootView, cancelText,
          photoAlbumText, takeCameraText, divider2, divider3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
