/*
 * Binds fragment_emoji_gif_del_dialog: an image, a delete text view and a CardView option panel
 * under a ConstraintLayout root, which is also exposed as container. inflate builds the tree and
 * defers to bind. bind checks the three looked-up children in order and reports the first missing
 * one by its resource name.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentEmojiGifDelDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final CardView optionView;

  public FragmentEmojiGifDelDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout container,
      @NonNull TextView deleteText, @NonNull CardView optionView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.container = container;
    this.deleteText = deleteText;
    this.optionView = optionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiGifDelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emoji_gif_del_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmojiGifDelDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // findChildViewById only searches beneath the root, so the root itself is taken directly by
      // casting. No id check is needed, and this step cannot break out of the block.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.txv_del;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.view_option;
      // The generic findChildViewById infers CardView from the target type, so a view of another
      // type under view_option throws ClassCastException at this assignment.
      CardView optionView = ViewBindings.findChildViewById(rootView, id);
      if (optionView == null) {
        break missingId;
      }

      return new FragmentEmojiGifDelDialogBinding((ConstraintLayout) rootView, imageView, container,
          deleteText, optionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
