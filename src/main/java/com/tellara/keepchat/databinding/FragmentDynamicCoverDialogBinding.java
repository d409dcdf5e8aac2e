/*
 * Binds the dynamic-cover dialog layout: a close image, a PhotoView and a "more" text under a
 * ConstraintLayout root. inflate creates the tree, and bind looks each child up by ID, building
 * the binding only when all three exist. Otherwise bind throws a NullPointerException naming the
 * first missing one.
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

public final class FragmentDynamicCoverDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView moreText;

  /**
   * txvMore is stored as moreText; the other parameters keep their names.
   */
  public FragmentDynamicCoverDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvClose, @NonNull PhotoView photoView, @NonNull TextView txvMore) {
    this.rootView = rootView;
    this.imvClose = imvClose;
    this.photoView = photoView;
    this.moreText = txvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicCoverDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment is left to addView, which requires
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dynamic_cover_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicCoverDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so a break can report it; the order is close, photo, then
    // more, so if both photo_view and txv_more are missing, photo_view is the one reported.
    missingId: {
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

      id = R.id.txv_more;
      TextView txvMore = ViewBindings.findChildViewById(rootView, id);
      if (txvMore == null) {
        break missingId;
      }

      return new FragmentDynamicCoverDialogBinding((ConstraintLayout) rootView, imvClose, photoView,
          txvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
