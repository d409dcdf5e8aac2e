/*
 * Holds typed references to the views of fragment_edit_group_head_dialog: a close image, a
 * PhotoView and a text view under a ConstraintLayout root. inflate builds the tree without
 * attaching it to parent, optionally adds it, and passes the root to bind. bind resolves the three
 * children by id in a fixed order and throws a NullPointerException naming the first one that is
 * absent.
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

public final class FragmentEditGroupHeadDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Taken from R.id.imv_close; photoView and moreText come from photo_view and txv_more.
   */
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView moreText;

  public FragmentEditGroupHeadDialogBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentEditGroupHeadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root, not parent; addView
    // below does the attaching when asked.
    View root = inflater.inflate(R.layout.fragment_edit_group_head_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditGroupHeadDialogBinding bind(@NonNull View rootView) {
    int id;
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

      return new FragmentEditGroupHeadDialogBinding((ConstraintLayout) rootView, closeImage,
          photoView, moreText);
    }
    // getResourceName turns the integer id left by the last assignment into its resource name for
    // the message, so the error names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
