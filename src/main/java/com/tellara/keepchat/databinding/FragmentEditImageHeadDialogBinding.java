/*
 * Wraps the fragment_edit_image_head_dialog layout in a holder of typed view references, with the
 * same three children as the group head dialog binding: a close image, a PhotoView and a text
 * view. bind resolves them by id beneath the root and either returns a complete binding or throws;
 * inflate only creates the tree and delegates to bind.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.qyxt.qyxim.R;

public final class FragmentEditImageHeadDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView moreText;

  public FragmentEditImageHeadDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull PhotoView photoView, @NonNull TextView moreText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.photoView = photoView;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageHeadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so bind always receives this
    // layout's root view.
    View root = inflater.inflate(R.layout.fragment_edit_image_head_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageHeadDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order imv_close, photo_view, txv_more; when several views are absent,
    // only the first one reached is reported.
    missingId: {
      id = R.id.imv_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.txv_more;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout raises ClassCastException at this cast.
      return new FragmentEditImageHeadDialogBinding((ConstraintLayout) rootView, closeImage,
          photoView, moreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
