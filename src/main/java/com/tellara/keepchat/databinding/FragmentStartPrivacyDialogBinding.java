/*
 * Binds the fragment_start_privacy_dialog layout, a CardView root holding thirteen text views:
 * agree and refuse, a title, a welcome, an end text, and four pairs such as txv_location and
 * txv_location_1. inflate builds the tree detached, attaches it to parent on request, then calls
 * bind. bind resolves the thirteen ids one after another in the same order as the constructor's
 * parameters. It either returns a binding with every field set or throws naming the first absent
 * id. Callers get all views at once and never handle a partly filled binding.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentStartPrivacyDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView txvAgree;

  @NonNull
  public final TextView txvAudioPermission;

  @NonNull
  public final TextView txvAudioPermission1;

  @NonNull
  public final TextView txvCameraPermission;

  @NonNull
  public final TextView txvCameraPermission1;

  @NonNull
  public final TextView txvEnd;

  @NonNull
  public final TextView txvLocation;

  @NonNull
  public final TextView txvLocation1;

  @NonNull
  public final TextView txvMsgNotice;

  @NonNull
  public final TextView txvMsgNotice1;

  @NonNull
  public final TextView txvRefuse;

  @NonNull
  public final TextView txvTitle;

  @NonNull
  public final TextView txvWelcome;

  /**
   * All thirteen view parameters share one type and are positional, in alphabetical order of field
   * name. Swapping two arguments in a call still compiles but binds each field to the other's
   * view, so keep this order matched with the call in bind.
   */
  public FragmentStartPrivacyDialogBinding(@NonNull CardView rootView,
      @NonNull TextView txvAgree, @NonNull TextView txvAudioPermission,
      @NonNull TextView txvAudioPermission1, @NonNull TextView txvCameraPermission,
      @NonNull TextView txvCameraPermission1, @NonNull TextView txvEnd,
      @NonNull TextView txvLocation, @NonNull TextView txvLocation1,
      @NonNull TextView txvMsgNotice, @NonNull TextView txvMsgNotice1,
      @NonNull TextView txvRefuse, @NonNull TextView txvTitle, @NonNull TextView txvWelcome) {
    this.rootView = rootView;
    this.txvAgree = txvAgree;
    this.txvAudioPermission = txvAudioPermission;
    this.txvAudioPermission1 = txvAudioPermission1;
    this.txvCameraPermission = txvCameraPermission;
    this.txvCameraPermission1 = txvCameraPermission1;
    this.txvEnd = txvEnd;
    this.txvLocation = txvLocation;
    this.txvLocation1 = txvLocation1;
    this.txvMsgNotice = txvMsgNotice;
    this.txvMsgNotice1 = txvMsgNotice1;
    this.txvRefuse = txvRefuse;
    this.txvTitle = txvTitle;
    this.txvWelcome = txvWelcome;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the dialog's own CardView rather than parent, so
    // bind can search and cast it. A true attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_start_privacy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartPrivacyDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The thirteen checks below each assign id before the lookup, so whichever one breaks leaves
    // its own id behind for the message.
    missingId: {
      id = R.id.txv_agree;
      TextView txvAgree = ViewBindings.findChildViewById(rootView, id);
      if (txvAgree == null) {
        break missingId;
      }

      id = R.id.txv_audio_permission;
      TextView txvAudioPermission = ViewBindings.findChildViewById(rootView, id);
      if (txvAudioPermission == null) {
        break missingId;
      }

      // Each suffixed id is a separate view from its unsuffixed partner. Both must exist, and
      // finding one does not satisfy the other.
      id = R.id.txv_audio_permission_1;
      TextView txvAudioPermission1 = ViewBindings.findChildViewById(rootView, id);
      if (txvAudioPermission1 == null) {
        break missingId;
      }

      id = R.id.txv_camera_permission;
      TextView txvCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (txvCameraPermission == null) {
        break missingId;
      }

      id = R.id.txv_camera_permission_1;
      TextView txvCameraPermission1 = ViewBindings.findChildViewById(rootView, id);
      if (txvCameraPermission1 == null) {
        break missingId;
      }

      id = R.id.txv_end;
      TextView txvEnd = ViewBindings.findChildViewById(rootView, id);
      if (txvEnd == null) {
        break missingId;
      }

      id = R.id.txv_location;
      TextView txvLocation = ViewBindings.findChildViewById(rootView, id);
      if (txvLocation == null) {
        break missingId;
      }

      id = R.id.txv_location_1;
      TextView txvLocation1 = ViewBindings.findChildViewById(rootView, id);
      if (txvLocation1 == null) {
        break missingId;
      }

      id = R.id.txv_msg_notice;
      TextView txvMsgNotice = ViewBindings.findChildViewById(rootView, id);
      if (txvMsgNotice == null) {
        break missingId;
      }

      id = R.id.txv_msg_notice_1;
      TextView txvMsgNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (txvMsgNotice1 == null) {
        break missingId;
      }

      id = R.id.txv_refuse;
      TextView txvRefuse = ViewBindings.findChildViewById(rootView, id);
      if (txvRefuse == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView txvTitle = ViewBindings.findChildViewById(rootView, id);
      if (txvTitle == null) {
        break missingId;
      }

      id = R.id.txv_welcome;
      TextView txvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (txvWelcome == null) {
        break missingId;
      }

      // Every child has been found by this point, but the root's type is not checked. A root other
      // than a CardView throws ClassCastException here.
      return new FragmentStartPrivacyDialogBinding((CardView) rootView, txvAgree,
          txvAudioPermission, txvAudioPermission1, txvCameraPermission, txvCameraPermission1,
          txvEnd, txvLocation, txvLocation1, txvMsgNotice, txvMsgNotice1, txvRefuse, txvTitle,
          txvWelcome);
    }
    // With txv_audio_permission_1 and txv_welcome both absent, only the first is reported, since
    // the lookups stop at the first null. That message is the full resource name ending in
    // id/txv_audio_permission_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
