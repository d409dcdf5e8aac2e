/*
 * Binds the fragment_big_img_dialog layout, an image preview per the class comment, to typed
 * fields: two TextViews, imvClose and imvDownload, and a PhotoView, under a ConstraintLayout root.
 * Only the three-argument inflate exists, so callers always give the parent and the attach flag.
 * It inflates without attaching, adds the root on request and calls bind. bind looks up imv_close,
 * imv_download and photo_view in order and throws a NullPointerException naming the first that is
 * absent.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.qyxt.qyxim.R;

/**
 * 图片预览
 */
public final class FragmentBigImgDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView imvClose;

  @NonNull
  public final TextView imvDownload;

  @NonNull
  public final PhotoView photoView;

  public FragmentBigImgDialogBinding(@NonNull ConstraintLayout root,
      @NonNull TextView imvClose, @NonNull TextView imvDownload, @NonNull PhotoView photoView) {
    this.root = root;
    this.imvClose = imvClose;
    this.imvDownload = imvDownload;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBigImgDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_big_img_dialog, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBigImgDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv_close;
      // findChildViewById returns null for an ID it cannot find rather than throwing, which is why
      // each result is checked.
      TextView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.imv_download;
      TextView imvDownload = ViewBindings.findChildViewById(rootView, id);
      if (imvDownload == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root cast assumes the layout's top
      // element is a ConstraintLayout.
      return new FragmentBigImgDialogBinding((ConstraintLayout) rootView, imvClose, imvDownload,
          photoView);
    }
    // id still holds the failed lookup, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
