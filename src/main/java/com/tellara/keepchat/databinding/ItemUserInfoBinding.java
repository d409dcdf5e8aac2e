/*
 * Holds typed references to a ConstraintLayout root and four descendants of a user-info row: two
 * ImageViews and two TextViews. bind looks up each child by resource ID in a fixed order, then
 * either builds the binding from all four or throws, naming the first ID that was not found.
 * Because every field is final, a binding keeps pointing at the views from the one bind call that
 * created it.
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

public final class ItemUserInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final ImageView imvRight;

  @NonNull
  public final TextView txvAccountId;

  @NonNull
  public final TextView txvSickName;

  public ItemUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageHead,
      @NonNull ImageView imvRight, @NonNull TextView txvAccountId, @NonNull TextView txvSickName) {
    this.rootView = rootView;
    this.imageHead = imageHead;
    this.imvRight = imvRight;
    this.txvAccountId = txvAccountId;
    this.txvSickName = txvSickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still holding the missing ID. For
    // example, if txv_account_id is absent, id equals R.id.txv_account_id when the throw below
    // runs.
    missingId: {
      id = R.id.image_head;
      ImageView imageHead = ViewBindings.findChildViewById(rootView, id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.imv_right;
      ImageView imvRight = ViewBindings.findChildViewById(rootView, id);
      if (imvRight == null) {
        break missingId;
      }

      id = R.id.txv_account_id;
      TextView txvAccountId = ViewBindings.findChildViewById(rootView, id);
      if (txvAccountId == null) {
        break missingId;
      }

      id = R.id.txv_sick_name;
      TextView txvSickName = ViewBindings.findChildViewById(rootView, id);
      if (txvSickName == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout; any other view type throws
      // ClassCastException here, even after all four children were found.
      return new ItemUserInfoBinding((ConstraintLayout) rootView, imageHead, imvRight, txvAccountId,
          txvSickName);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
