/*
 * Holds typed references to the views of one CardView-rooted layout: a text input, a RecyclerView,
 * three TextViews and three plain divider views. inflate builds the view tree and passes it to
 * bind. bind looks up each child by id and builds the holder only if all eight views exist;
 * otherwise it throws with the name of the first missing id. getRoot returns the CardView for the
 * caller to show.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentForwardFriendDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txvCancel;

  @NonNull
  public final TextView txvHint;

  @NonNull
  public final TextView txvSend;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  public FragmentForwardFriendDialogBinding(@NonNull CardView rootView,
      @NonNull EditText edtContent, @NonNull RecyclerView recyclerView,
      @NonNull TextView txvCancel, @NonNull TextView txvHint, @NonNull TextView txvSend,
      @NonNull View viewDivider, @NonNull View viewDivider1, @NonNull View viewDivider2) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.recyclerView = recyclerView;
    this.txvCancel = txvCancel;
    this.txvHint = txvHint;
    this.txvSend = txvSend;
    this.viewDivider = viewDivider;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForwardFriendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout parameters. Attaching
    // happens in the addView call below, which throws NullPointerException when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.fragment_forward_friend_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForwardFriendDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, leaving id set to
    // that lookup's id. For example, if edt_content is found but recycler_view is missing, id
    // equals R.id.recycler_view and the message below names recycler_view.
    missingId: {
      id = R.id.edt_content;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txv_cancel;
      TextView txvCancel = ViewBindings.findChildViewById(rootView, id);
      if (txvCancel == null) {
        break missingId;
      }

      id = R.id.txv_hint;
      TextView txvHint = ViewBindings.findChildViewById(rootView, id);
      if (txvHint == null) {
        break missingId;
      }

      id = R.id.txv_send;
      TextView txvSend = ViewBindings.findChildViewById(rootView, id);
      if (txvSend == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CardView; any other root type throws
      // ClassCastException here.
      return new FragmentForwardFriendDialogBinding((CardView) rootView, edtContent, recyclerView,
          txvCancel, txvHint, txvSend, viewDivider, viewDivider1, viewDivider2);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
