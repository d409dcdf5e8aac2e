/*
 * Binds the option-photo dialog layout. inflate builds the tree from
 * R.layout.fragment_option_photo_dialog, and bind collects four TextViews (title, take camera,
 * photo album, cancel) and three dividers beneath its ConstraintLayout root. Every view is
 * required: bind returns a complete binding or throws with the name of the first id it could not
 * find, and the fields never change afterwards.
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

public final class FragmentOptionPhotoDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  @NonNull
  public final TextView txvCancel;

  @NonNull
  public final TextView txvPhotoAlbum;

  @NonNull
  public final TextView txvTakeCamera;

  @NonNull
  public final TextView txvTitle;

  /**
   * Parameters list the text views first and the dividers last, unlike the field order. bind
   * passes them by position, and since all three dividers are plain Views a swap would still
   * compile.
   */
  public FragmentOptionPhotoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txvCancel, @NonNull TextView txvPhotoAlbum,
      @NonNull TextView txvTakeCamera, @NonNull TextView txvTitle,
      @NonNull View viewDivider1, @NonNull View viewDivider2, @NonNull View viewDivider3) {
    this.rootView = rootView;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
    this.txvCancel = txvCancel;
    this.txvPhotoAlbum = txvPhotoAlbum;
    this.txvTakeCamera = txvTakeCamera;
    this.txvTitle = txvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionPhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only to shape the root's layout params, and attachment is left to the
    // following check. attachToParent true with a null parent throws when addView is called.
    View root = inflater.inflate(R.layout.fragment_option_photo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionPhotoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run txv_cancel, txv_photo_album, txv_take_camera, txv_title, then view_divider_1 to
    // view_divider_3. If txv_title and view_divider_2 are both absent, the break at txv_title
    // leaves id on that value and the message names txv_title.
    missingId: {
      id = R.id.txv_cancel;
      TextView txvCancel = ViewBindings.findChildViewById(rootView, id);
      if (txvCancel == null) {
        break missingId;
      }

      id = R.id.txv_photo_album;
      TextView txvPhotoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (txvPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.txv_take_camera;
      TextView txvTakeCamera = ViewBindings.findChildViewById(rootView, id);
      if (txvTakeCamera == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView txvTitle = ViewBindings.findChildViewById(rootView, id);
      if (txvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      return new FragmentOptionPhotoDialogBinding((ConstraintLayout) rootView, txvCancel,
          txvPhotoAlbum, txvTakeCamera, txvTitle, viewDivider1, viewDivider2, viewDivider3);
    }
    // Reached only through a break, never after the return. getResourceName expands the stored
    // integer into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
