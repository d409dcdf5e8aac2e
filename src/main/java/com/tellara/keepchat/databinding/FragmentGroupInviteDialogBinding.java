/*
 * Binds the seven child views of one ConstraintLayout-rooted layout (a Button, two ImageViews, a
 * RecyclerView and three TextViews) to final fields. inflate creates the tree and defers to bind.
 * bind finds every child by id in a fixed order, then either constructs the holder or throws
 * NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentGroupInviteDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnJoinGroupChat;

  @NonNull
  public final ImageView imvGroupImage;

  @NonNull
  public final ImageView imvOmit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txvCloseDialog;

  @NonNull
  public final TextView txvGroupName;

  @NonNull
  public final TextView txvGroupUserCount;

  public FragmentGroupInviteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnJoinGroupChat, @NonNull ImageView imvGroupImage,
      @NonNull ImageView imvOmit, @NonNull RecyclerView recyclerView,
      @NonNull TextView txvCloseDialog, @NonNull TextView txvGroupName,
      @NonNull TextView txvGroupUserCount) {
    this.rootView = rootView;
    this.btnJoinGroupChat = btnJoinGroupChat;
    this.imvGroupImage = imvGroupImage;
    this.imvOmit = imvOmit;
    this.recyclerView = recyclerView;
    this.txvCloseDialog = txvCloseDialog;
    this.txvGroupName = txvGroupName;
    this.txvGroupUserCount = txvGroupUserCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupInviteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root rather than
    // parent. bind expects that root, and attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_group_invite_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen once, here, and every field is assigned from a checked non-null local, so
    // later code can read the fields without null checks.
    return bind(root);
  }

  @NonNull
  public static FragmentGroupInviteDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss. If btn_join_group_chat and
    // imv_group_image are found but imv_omit is absent, the break leaves id at R.id.imv_omit and
    // the remaining four lookups never run.
    missingId: {
      id = R.id.btn_join_group_chat;
      Button btnJoinGroupChat = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinGroupChat == null) {
        break missingId;
      }

      id = R.id.imv_group_image;
      ImageView imvGroupImage = ViewBindings.findChildViewById(rootView, id);
      if (imvGroupImage == null) {
        break missingId;
      }

      id = R.id.imv_omit;
      ImageView imvOmit = ViewBindings.findChildViewById(rootView, id);
      if (imvOmit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txv_close_dialog;
      TextView txvCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (txvCloseDialog == null) {
        break missingId;
      }

      id = R.id.txv_group_name;
      TextView txvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupName == null) {
        break missingId;
      }

      id = R.id.txv_group_user_count;
      TextView txvGroupUserCount = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupUserCount == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast assumes the layout root is
      // a ConstraintLayout.
      return new FragmentGroupInviteDialogBinding((ConstraintLayout) rootView, btnJoinGroupChat,
          imvGroupImage, imvOmit, recyclerView, txvCloseDialog, txvGroupName, txvGroupUserCount);
    }
    // Converts the last attempted id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
