/*
 * Binds a row rooted in a ConstraintLayout that shows an ImageView, two TextViews and one more
 * view. bind looks up the four children by ID in order, reports the first missing one through a
 * NullPointerException, and otherwise hands them with the cast root to the constructor.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemConvGroupUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView nameText;

  /**
   * Filled from the constructor's nameText2 parameter, which bind takes from txv_name_first, so
   * the field, parameter and ID names all differ for this one view.
   */
  @NonNull
  public final TextView firstNameText;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View imageHeadView;

  public ItemConvGroupUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headImage, @NonNull TextView nameText, @NonNull TextView nameText2,
      @NonNull View imageHeadView) {
    this.rootView = rootView;
    this.headImage = headImage;
    this.nameText = nameText;
    this.firstNameText = nameText2;
    this.imageHeadView = imageHeadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConvGroupUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ImageView lookup comes first, so if it and later views are missing, imv_head is the ID
      // named in the error.
      id = R.id.imv_head;
      ImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txv_name_first;
      TextView nameText2 = ViewBindings.findChildViewById(rootView, id);
      if (nameText2 == null) {
        break missingId;
      }

      id = R.id.view_image_head;
      View imageHeadView = ViewBindings.findChildViewById(rootView, id);
      if (imageHeadView == null) {
        break missingId;
      }

      return new ItemConvGroupUserBinding((ConstraintLayout) rootView, headImage, nameText,
          nameText2, imageHeadView);
    }
    // Runs only after a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
