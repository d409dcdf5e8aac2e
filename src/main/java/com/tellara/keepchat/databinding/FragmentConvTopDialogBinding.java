/*
 * Binds the top-dialog layout: an image, two text rows, a divider and an option card under a
 * RelativeLayout root. inflate delegates to bind, which checks five children by ID in a fixed
 * order and exposes the root under two fields. If a lookup returns null, bind throws a
 * NullPointerException naming that resource rather than building a partial binding.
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

/**
 * Binds fragment_conv_top_dialog. containerLayout is the root view itself, not a separate child.
 */
public final class FragmentConvTopDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imvView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView txvTop1;

  @NonNull
  public final TextView txvTop2;

  @NonNull
  public final View divider;

  @NonNull
  public final CardView optionCard;

  /**
   * Parameter names follow layout IDs; rlytRoot lands in containerLayout, viewDivider in divider
   * and viewOption in optionCard.
   */
  public FragmentConvTopDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imvView, @NonNull RelativeLayout rlytRoot, @NonNull TextView txvTop1,
      @NonNull TextView txvTop2, @NonNull View viewDivider, @NonNull CardView viewOption) {
    this.rootView = rootView;
    this.imvView = imvView;
    this.containerLayout = rlytRoot;
    this.txvTop1 = txvTop1;
    this.txvTop2 = txvTop2;
    this.divider = viewDivider;
    this.optionCard = viewOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvTopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than the inflater; it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conv_top_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvTopDialogBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the code after this block report exactly which ID failed,
    // e.g. txv_top_2 when txv_top_1 was found but the second row was not.
    missingId: {
      id = R.id.imv_view;
      ImageView imvView = ViewBindings.findChildViewById(rootView, id);
      if (imvView == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so it cannot trigger the missing-ID path, but a
      // root of another type throws ClassCastException here.
      RelativeLayout rlytRoot = (RelativeLayout) rootView;

      id = R.id.txv_top_1;
      TextView txvTop1 = ViewBindings.findChildViewById(rootView, id);
      if (txvTop1 == null) {
        break missingId;
      }

      id = R.id.txv_top_2;
      TextView txvTop2 = ViewBindings.findChildViewById(rootView, id);
      if (txvTop2 == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_option;
      CardView viewOption = ViewBindings.findChildViewById(rootView, id);
      if (viewOption == null) {
        break missingId;
      }

      return new FragmentConvTopDialogBinding((RelativeLayout) rootView, imvView, rlytRoot, txvTop1,
          txvTop2, viewDivider, viewOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
