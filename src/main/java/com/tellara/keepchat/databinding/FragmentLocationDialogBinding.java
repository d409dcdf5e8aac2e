/*
 * Holds references to the seven TextViews of a CardView-rooted layout. inflate creates the tree
 * from R.layout.fragment_location_dialog and delegates to bind. bind resolves each id in turn and
 * constructs the holder only when every view exists. A missing view ends binding with a
 * NullPointerException carrying that view's resource name, and getRoot gives the CardView for
 * display.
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

public final class FragmentLocationDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView txvAgree;

  @NonNull
  public final TextView txvEnd;

  @NonNull
  public final TextView txvLocation;

  @NonNull
  public final TextView txvLocationMsg;

  @NonNull
  public final TextView txvPrivacy;

  @NonNull
  public final TextView txvRefuse;

  @NonNull
  public final TextView txvTitle;

  public FragmentLocationDialogBinding(@NonNull CardView rootView, @NonNull TextView txvAgree,
      @NonNull TextView txvEnd, @NonNull TextView txvLocation, @NonNull TextView txvLocationMsg,
      @NonNull TextView txvPrivacy, @NonNull TextView txvRefuse, @NonNull TextView txvTitle) {
    this.rootView = rootView;
    this.txvAgree = txvAgree;
    this.txvEnd = txvEnd;
    this.txvLocation = txvLocation;
    this.txvLocationMsg = txvLocationMsg;
    this.txvPrivacy = txvPrivacy;
    this.txvRefuse = txvRefuse;
    this.txvTitle = txvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated layout root rather than parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_location_dialog, parent, false);
    // Only here is the view added to parent; with attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every lookup assigns id before searching, so at a break id names the failed view. If
    // txv_agree through txv_privacy exist but txv_refuse is missing, the message names txv_refuse
    // and txv_title is never searched.
    missingId: {
      id = R.id.txv_agree;
      TextView txvAgree = ViewBindings.findChildViewById(rootView, id);
      if (txvAgree == null) {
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

      id = R.id.txv_location_msg;
      TextView txvLocationMsg = ViewBindings.findChildViewById(rootView, id);
      if (txvLocationMsg == null) {
        break missingId;
      }

      id = R.id.txv_privacy;
      TextView txvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txvPrivacy == null) {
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

      // Reached only when all seven TextViews were found; the cast assumes the layout root is a
      // CardView.
      return new FragmentLocationDialogBinding((CardView) rootView, txvAgree, txvEnd, txvLocation,
          txvLocationMsg, txvPrivacy, txvRefuse, txvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
