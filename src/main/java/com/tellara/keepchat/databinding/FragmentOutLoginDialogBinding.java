/*
 * Binds the fragment_out_login_dialog layout: a ConstraintLayout root holding a Button, an
 * ImageView, three TextViews and a plain top View. inflate builds the tree and hands it to bind.
 * bind looks up the six children by id in a fixed order and passes them to the constructor, which
 * stores them in public final fields.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentOutLoginDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView msgText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topView;

  /**
   * The parameter names differ from the fields: nextTepButton (id btn_next_tep) is stored as
   * btnConfirm, and closeText (id txv_close) is stored as btnCancel.
   */
  public FragmentOutLoginDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button nextTepButton, @NonNull ImageView icon, @NonNull TextView closeText,
      @NonNull TextView msgText, @NonNull TextView titleText, @NonNull View topView) {
    this.rootView = rootView;
    this.btnConfirm = nextTepButton;
    this.icon = icon;
    this.btnCancel = closeText;
    this.msgText = msgText;
    this.titleText = titleText;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it still gets the parent's layout params. It is added
    // below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_out_login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutLoginDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: btn_next_tep, imv_icon, txv_close, txv_msg, txv_title, view_top.
    // The first one missing ends the block, so only that id is reported even if later ones are
    // missing too.
    missingId: {
      id = R.id.btn_next_tep;
      Button nextTepButton = ViewBindings.findChildViewById(rootView, id);
      if (nextTepButton == null) {
        break missingId;
      }

      id = R.id.imv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.txv_close;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.txv_msg;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_top;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FragmentOutLoginDialogBinding((ConstraintLayout) rootView, nextTepButton, icon,
          closeText, msgText, titleText, topView);
    }
    // The failing id is turned into its full resource name, such as package:id/view_top, so the
    // exception says exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
