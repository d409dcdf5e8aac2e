/*
 * Collects the eight child views of a ConstraintLayout-rooted layout into final fields: three
 * ImageViews, three TextViews, a Button and a plain View. inflate produces the view tree from
 * R.layout.fragment_group_qr_code_dialog and hands it to bind. bind resolves every id and then
 * constructs the holder, or reports the first id absent from the tree. The fields are fixed once
 * the holder is built, and getRoot exposes the root.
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

public final class FragmentGroupQrCodeDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final ImageView imvDownload;

  @NonNull
  public final ImageView imvQrCode;

  @NonNull
  public final TextView txvIdCopy;

  /**
   * This field is typed as Button, so the view with id txv_id_share must be a Button or a subclass
   * of it; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button txvIdShare;

  @NonNull
  public final TextView txvQrInfo;

  @NonNull
  public final TextView txvTitle;

  @NonNull
  public final View viewTitle;

  public FragmentGroupQrCodeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvClose, @NonNull ImageView imvDownload, @NonNull ImageView imvQrCode,
      @NonNull TextView txvIdCopy, @NonNull Button txvIdShare, @NonNull TextView txvQrInfo,
      @NonNull TextView txvTitle, @NonNull View viewTitle) {
    this.rootView = rootView;
    this.imvClose = imvClose;
    this.imvDownload = imvDownload;
    this.imvQrCode = imvQrCode;
    this.txvIdCopy = txvIdCopy;
    this.txvIdShare = txvIdShare;
    this.txvQrInfo = txvQrInfo;
    this.txvTitle = txvTitle;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself; parent, if given, only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_group_qr_code_dialog, parent, false);
    // Attaching after inflation keeps the layout root as the return value. A null parent with
    // attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupQrCodeDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each miss jumps past the return to the throw, with id naming the lookup that failed. For
    // example, if only view_title is absent, all seven earlier views are found first and the
    // message names view_title.
    missingId: {
      id = R.id.imv_close;
      ImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.imv_download;
      ImageView imvDownload = ViewBindings.findChildViewById(rootView, id);
      if (imvDownload == null) {
        break missingId;
      }

      id = R.id.imv_qr_code;
      ImageView imvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imvQrCode == null) {
        break missingId;
      }

      id = R.id.txv_id_copy;
      TextView txvIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (txvIdCopy == null) {
        break missingId;
      }

      id = R.id.txv_id_share;
      Button txvIdShare = ViewBindings.findChildViewById(rootView, id);
      if (txvIdShare == null) {
        break missingId;
      }

      id = R.id.txv_qr_info;
      TextView txvQrInfo = ViewBindings.findChildViewById(rootView, id);
      if (txvQrInfo == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView txvTitle = ViewBindings.findChildViewById(rootView, id);
      if (txvTitle == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentGroupQrCodeDialogBinding((ConstraintLayout) rootView, imvClose,
          imvDownload, imvQrCode, txvIdCopy, txvIdShare, txvQrInfo, txvTitle, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
