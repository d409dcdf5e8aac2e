/*
 * Finds a TextView and a CUserHeadView inside a ConstraintLayout row by resource id and holds them
 * with the root in final fields. bind checks the text view first, then the head view, and builds
 * the holder only when both exist. Otherwise it throws a NullPointerException carrying the name of
 * the first id not found.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ItemGroupInviteUserBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView nameText;

  @NonNull public final CUserHeadView headView;

  public ItemGroupInviteUserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
      @NonNull CUserHeadView headView) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.headView = headView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupInviteUserBinding bind(@NonNull View rootView) {
    int id;
    // If txv_name is absent, the head view is never looked up and the error names txv_name,
    // because id keeps the last value assigned before the break.
    missingId: {
      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_image_head;
      CUserHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      return new ItemGroupInviteUserBinding((ConstraintLayout) rootView, nameText, headView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
