/*
 * Gives typed access to the record-voice dialog layout: two image views, a
 * CircleProgressButtonView and a hint text, all under a ConstraintLayout root. inflate builds the
 * tree and delegates to bind, which resolves the children in a fixed order. bind stops at the
 * first child not found by throwing a NullPointerException with that view's resource name. The
 * constructor just keeps the references, and getRoot returns the root.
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

import com.tellara.keepchat.view.CircleProgressButtonView;
import com.qyxt.qyxim.R;

public final class FragmentConvRecordVoiceDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final ImageView imvDecibel;

  @NonNull
  public final CircleProgressButtonView recordView;

  @NonNull
  public final TextView txvHint;

  public FragmentConvRecordVoiceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvClose, @NonNull ImageView imvDecibel,
      @NonNull CircleProgressButtonView recordView, @NonNull TextView txvHint) {
    this.rootView = rootView;
    this.imvClose = imvClose;
    this.imvDecibel = imvDecibel;
    this.recordView = recordView;
    this.txvHint = txvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvRecordVoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; addView below does it, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_conv_record_voice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvRecordVoiceDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv_close;
      ImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.imv_decibel;
      ImageView imvDecibel = ViewBindings.findChildViewById(rootView, id);
      if (imvDecibel == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result is assigned straight to the custom view type;
      // a view with this ID of another class would fail with ClassCastException.
      id = R.id.record_view;
      CircleProgressButtonView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.txv_hint;
      TextView txvHint = ViewBindings.findChildViewById(rootView, id);
      if (txvHint == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root cast assumes the layout's
      // top element is a ConstraintLayout.
      return new FragmentConvRecordVoiceDialogBinding((ConstraintLayout) rootView, imvClose,
          imvDecibel, recordView, txvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
