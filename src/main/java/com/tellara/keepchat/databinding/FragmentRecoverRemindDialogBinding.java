/*
 * Binds fragment_recover_remind_dialog, a CardView root with one Button and three TextViews. It
 * uses the same four ids as FragmentRecoverRemind2DialogBinding but inflates a different layout.
 * inflate builds the tree and delegates to bind, which resolves each child and stores it in a
 * public final field.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentRecoverRemindDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final Button replayButton;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  public FragmentRecoverRemindDialogBinding(@NonNull CardView rootView,
      @NonNull Button replayButton, @NonNull TextView cancelText, @NonNull TextView contentText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.replayButton = replayButton;
    this.cancelText = cancelText;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoverRemindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it still gets the parent's layout params. It is attached
    // below only on request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recover_remind_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoverRemindDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_replay, txv_cancel, txv_content, txv_title. The first one that
    // returns null breaks out of the block with id still naming it.
    missingId: {
      id = R.id.btn_replay;
      Button replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.txv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.txv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a CardView.
      return new FragmentRecoverRemindDialogBinding((CardView) rootView, replayButton, cancelText,
          contentText, titleText);
    }
    // If txv_title is missing, the message ends with its full resource name, in the form
    // package:id/txv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
