/*
 * Binds the QR-code dialog layout: close and download images, the QR image, an ID text, a share
 * Button, an info text, a title text and a title view, all under a ConstraintLayout root. inflate
 * builds the tree and calls bind, which resolves all eight children in a fixed order. bind stops
 * at the first absent child with a NullPointerException naming it. The constructor maps each
 * layout ID to a differently named field.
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

public final class FragmentDialogQrCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final Button btnCopyLink;

  @NonNull
  public final TextView txvQrInfo;

  @NonNull
  public final TextView txvTitle;

  @NonNull
  public final View viewTitle;

  /**
   * Renames on store: imvClose goes to btnClose, imvDownload to btnSave, imvQrCode to ivQrCode,
   * txvIdCopy to tvUserId and the Button txvIdShare to btnCopyLink.
   */
  public FragmentDialogQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imvClose, @NonNull ImageView imvDownload, @NonNull ImageView imvQrCode,
      @NonNull TextView txvIdCopy, @NonNull Button txvIdShare, @NonNull TextView txvQrInfo,
      @NonNull TextView txvTitle, @NonNull View viewTitle) {
    this.rootView = rootView;
    this.btnClose = imvClose;
    this.btnSave = imvDownload;
    this.ivQrCode = imvQrCode;
    this.tvUserId = txvIdCopy;
    this.btnCopyLink = txvIdShare;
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
  public static FragmentDialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; with attachToParent true, addView attaches and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_dialog_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break leaves the missing one for the
    // message below.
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
      // Although its ID starts with txv, this view is bound as a Button, so a layout element here
      // that is not a Button fails with ClassCastException.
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

      return new FragmentDialogQrCodeBinding((ConstraintLayout) rootView, imvClose, imvDownload,
          imvQrCode, txvIdCopy, txvIdShare, txvQrInfo, txvTitle, viewTitle);
    }
    // getResourceName yields the full resource name of the first missing ID, for example
    // txv_title, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
