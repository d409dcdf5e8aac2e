/*
 * Binds fragment_forward_filter_dialog, a ConstraintLayout holding four text views (all, cancel,
 * ban chat, unban chat) and three dividers. bind looks up all seven by id in that order and builds
 * the binding only if every one is present. Otherwise it throws a NullPointerException whose
 * message carries the resource name of the first absent view. inflate creates the view tree
 * without attaching it, attaches it when asked and delegates to bind.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentForwardFilterDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * From R.id.txv_all; the other text fields map to txv_cancel, txv_is_ban_chat and
   * txv_un_ban_chat, and divider2 through divider4 map to view_divider_2 through view_divider_4.
   */
  @NonNull
  public final TextView allText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView banChatText;

  @NonNull
  public final TextView unBanChatText;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  /**
   * Arguments must follow the order bind uses: root, then the four text views, then the three
   * dividers. Within each group the types are shared, so swapping two arguments still compiles.
   */
  public FragmentForwardFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allText, @NonNull TextView cancelText, @NonNull TextView banChatText,
      @NonNull TextView unBanChatText, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4) {
    this.rootView = rootView;
    this.allText = allText;
    this.cancelText = cancelText;
    this.banChatText = banChatText;
    this.unBanChatText = unBanChatText;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForwardFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate from returning parent, so bind receives this layout's root.
    View root = inflater.inflate(R.layout.fragment_forward_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForwardFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txv_all;
      TextView allText = ViewBindings.findChildViewById(rootView, id);
      if (allText == null) {
        break missingId;
      }

      id = R.id.txv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.txv_is_ban_chat;
      TextView banChatText = ViewBindings.findChildViewById(rootView, id);
      if (banChatText == null) {
        break missingId;
      }

      id = R.id.txv_un_ban_chat;
      TextView unBanChatText = ViewBindings.findChildViewById(rootView, id);
      if (unBanChatText == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // Last of seven checks; reaching the return below means every lookup succeeded.
      id = R.id.view_divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      return new FragmentForwardFilterDialogBinding((ConstraintLayout) rootView, allText, cancelText,
          banChatText, unBanChatText, divider2, divider3, divider4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
