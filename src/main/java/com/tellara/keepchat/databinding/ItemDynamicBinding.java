/*
 * Binds a row rooted in a ConstraintLayout that holds six TextViews, a DynamicFileView2 and a
 * CUserHeadView. The static bind method looks each one up by resource ID in a fixed order,
 * stopping at the first absent view and throwing a NullPointerException that names it. When all
 * eight are found it passes them with the cast root to the constructor, and getRoot returns that
 * root to the caller that displays the row.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.tellara.keepchat.view.dynamic.DynamicFileView2;
import com.qyxt.qyxim.R;

public final class ItemDynamicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView createTimeText;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView focusStatusText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView msgText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final DynamicFileView2 dynamicFileView;

  @NonNull
  public final CUserHeadView userHeadView;

  /**
   * Stores the views as given; no lookup or null check happens here, so values passed by anything
   * but bind are taken on trust of the caller.
   */
  public ItemDynamicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createTimeText, @NonNull TextView deleteText,
      @NonNull TextView focusStatusText, @NonNull TextView likeText, @NonNull TextView msgText,
      @NonNull TextView userNameText, @NonNull DynamicFileView2 dynamicFileView,
      @NonNull CUserHeadView userHeadView) {
    this.rootView = rootView;
    this.createTimeText = createTimeText;
    this.deleteText = deleteText;
    this.focusStatusText = focusStatusText;
    this.likeText = likeText;
    this.msgText = msgText;
    this.userNameText = userNameText;
    this.dynamicFileView = dynamicFileView;
    this.userHeadView = userHeadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, on a break, it still holds the ID that returned null.
    int id;
    missingId: {
      // Lookups follow this order and halt at the first null, so if several views are missing only
      // the earliest is reported.
      id = R.id.txv_create_time;
      TextView createTimeText = ViewBindings.findChildViewById(rootView, id);
      if (createTimeText == null) {
        break missingId;
      }

      id = R.id.txv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.txv_focus_on_status;
      TextView focusStatusText = ViewBindings.findChildViewById(rootView, id);
      if (focusStatusText == null) {
        break missingId;
      }

      id = R.id.txv_like;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.txv_msg;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.txv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.view_dynamic_file;
      // The lookup is generic over the return type, so the result is assigned as a
      // DynamicFileView2 without an explicit cast; a view of another type under this ID would fail
      // with ClassCastException.
      DynamicFileView2 dynamicFileView = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFileView == null) {
        break missingId;
      }

      id = R.id.view_user_head;
      CUserHeadView userHeadView = ViewBindings.findChildViewById(rootView, id);
      if (userHeadView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type throws
      // ClassCastException even after all eight lookups succeed.
      return new ItemDynamicBinding((ConstraintLayout) rootView, createTimeText, deleteText,
          focusStatusText, likeText, msgText, userNameText, dynamicFileView, userHeadView);
    }
    // Reached only by a break, this turns the missing ID into its resource name for the exception
    // message, failing at bind time instead of on a later field access.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
