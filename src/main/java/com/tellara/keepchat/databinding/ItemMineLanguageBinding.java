/*
 * Collects an ImageView, two TextViews and two plain Views from a ConstraintLayout row by resource
 * id and keeps them with the root in final fields. bind resolves them one at a time in a fixed
 * order and passes all five to the constructor. As soon as one lookup returns null it stops and
 * throws a NullPointerException naming that id.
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

public final class ItemMineLanguageBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView selectedImage;

  @NonNull public final TextView bigNameText;

  @NonNull public final TextView smallNameText;

  @NonNull public final View bgView;

  @NonNull public final View dividerView;

  /**
   * Assigns each argument to the field of the same name; bind passes them in this parameter order.
   */
  public ItemMineLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView selectedImage, @NonNull TextView bigNameText,
      @NonNull TextView smallNameText, @NonNull View bgView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.selectedImage = selectedImage;
    this.bigNameText = bigNameText;
    this.smallNameText = smallNameText;
    this.bgView = bgView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineLanguageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below with id left
    // at the value that failed; for example, a layout without imv_selected fails on the first
    // check.
    missingId: {
      id = R.id.imv_selected;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.txv_big_name;
      TextView bigNameText = ViewBindings.findChildViewById(rootView, id);
      if (bigNameText == null) {
        break missingId;
      }

      id = R.id.txv_small_name;
      TextView smallNameText = ViewBindings.findChildViewById(rootView, id);
      if (smallNameText == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // A root of any view type other than ConstraintLayout throws ClassCastException at this
      // cast.
      return new ItemMineLanguageBinding((ConstraintLayout) rootView, selectedImage, bigNameText,
          smallNameText, bgView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
