/*
 * Binds the fragment_conv_del_dialog layout to typed fields: an ImageView, two TextViews, a
 * divider View and a CardView, plus two RelativeLayout fields. bind uses the root view for both
 * RelativeLayout fields instead of looking up layout by ID, so root and layout end up as the same
 * object. inflate inflates without attaching, adds the root to the parent on request and calls
 * bind. bind throws a NullPointerException naming the first of its five IDs that it cannot find.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentConvDelDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView imvView;

  /**
   * Same instance as root when the binding comes from bind.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView txvDelOwn;

  @NonNull
  public final TextView txvDelTogether;

  /**
   * Typed only as View, so any view type with this ID is accepted.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final CardView viewOption;

  public FragmentConvDelDialogBinding(@NonNull RelativeLayout root, @NonNull ImageView imvView,
      @NonNull RelativeLayout layout, @NonNull TextView txvDelOwn, @NonNull TextView txvDelTogether,
      @NonNull View viewDivider, @NonNull CardView viewOption) {
    this.root = root;
    this.imvView = imvView;
    this.layout = layout;
    this.txvDelOwn = txvDelOwn;
    this.txvDelTogether = txvDelTogether;
    this.viewDivider = viewDivider;
    this.viewOption = viewOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentConvDelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; the root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conv_del_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvDelDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv_view;
      ImageView imvView = ViewBindings.findChildViewById(rootView, id);
      if (imvView == null) {
        break missingId;
      }

      // This cast runs after imv_view is found and before the text views are checked. A
      // non-RelativeLayout root therefore throws ClassCastException here, even if later IDs would
      // also be missing.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.txv_del_own;
      TextView txvDelOwn = ViewBindings.findChildViewById(rootView, id);
      if (txvDelOwn == null) {
        break missingId;
      }

      id = R.id.txv_del_together;
      TextView txvDelTogether = ViewBindings.findChildViewById(rootView, id);
      if (txvDelTogether == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_option;
      // findChildViewById returns a generic type, so a view_option that is not a CardView throws
      // ClassCastException on this assignment instead of taking the null branch.
      CardView viewOption = ViewBindings.findChildViewById(rootView, id);
      if (viewOption == null) {
        break missingId;
      }

      // layout is passed twice, so the root view fills both the root and layout fields.
      return new FragmentConvDelDialogBinding(layout, imvView, layout,
          txvDelOwn, txvDelTogether, viewDivider, viewOption);
    }
    // id is left on the lookup that failed, and its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
