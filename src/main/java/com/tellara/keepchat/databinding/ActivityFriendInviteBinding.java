/*
 * Binds the activity_friend_invite layout to typed fields for an invite image, an included header,
 * an app-name image, an invite id text and a description text. inflate passes the root to bind.
 * bind finds the five children in order and wraps the header through IncWalletHeadBinding. It
 * throws a NullPointerException naming the first missing id if any lookup returns null.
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

import com.qyxt.qyxim.R;

public final class ActivityFriendInviteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView inviteQrcode;

  /**
   * Nested binding built from the view under R.id.inc_head.
   */
  @NonNull
  public final IncWalletHeadBinding headBinding;

  /**
   * Found under R.id.txv_app_name and typed as an ImageView.
   */
  @NonNull
  public final ImageView appNameImage;

  @NonNull
  public final TextView inviteIdText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Stores the given views as is; head becomes headBinding.
   */
  public ActivityFriendInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView inviteQrcode, @NonNull IncWalletHeadBinding head,
      @NonNull ImageView appNameImage, @NonNull TextView inviteIdText,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.inviteQrcode = inviteQrcode;
    this.headBinding = head;
    this.appNameImage = appNameImage;
    this.inviteIdText = inviteIdText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent sets parent-based layout params but does not attach, so bind always
    // gets the root on its own.
    View root = inflater.inflate(R.layout.activity_friend_invite, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendInviteBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its id, so after a break id names the view that was missing; e.g.
    // a missing txv_invite_id leaves id at R.id.txv_invite_id.
    missingId: {
      id = R.id.img_invite_qrcode;
      ImageView inviteQrcode = ViewBindings.findChildViewById(rootView, id);
      if (inviteQrcode == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before the three text and image lookups after
      // it.
      IncWalletHeadBinding binding_head = IncWalletHeadBinding.bind(head);

      id = R.id.txv_app_name;
      ImageView appNameImage = ViewBindings.findChildViewById(rootView, id);
      if (appNameImage == null) {
        break missingId;
      }

      id = R.id.txv_invite_id;
      TextView inviteIdText = ViewBindings.findChildViewById(rootView, id);
      if (inviteIdText == null) {
        break missingId;
      }

      id = R.id.txv_simple_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The layout's root view must be a ConstraintLayout for this cast to succeed.
      return new ActivityFriendInviteBinding((ConstraintLayout) rootView, inviteQrcode, binding_head,
          appNameImage, inviteIdText, descriptionText);
    }
    // Only a break reaches this line; the missing id's full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
