/*
 * Binds a row rooted in a ConstraintLayout with five TextViews, a CUserHeadView and three plain
 * views. bind searches for the nine children by resource ID one at a time, and the first one not
 * found makes it throw a NullPointerException carrying that ID's resource name. When every lookup
 * succeeds, the views and the cast root go to the constructor, and getRoot returns that root for
 * the host to display.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ItemDynamicCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView createTimeText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView userNameText;

  /**
   * Typed as a plain View like the two divider fields, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final CUserHeadView headView;

  @NonNull
  public final View topDividerView;

  /**
   * Copies each argument into its field with no checks; only bind ensures none is null.
   */
  public ItemDynamicCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull TextView createTimeText, @NonNull TextView hintText,
      @NonNull TextView likeText, @NonNull TextView userNameText, @NonNull View bgView,
      @NonNull View bottomDividerView, @NonNull CUserHeadView headView,
      @NonNull View topDividerView) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.createTimeText = createTimeText;
    this.hintText = hintText;
    this.likeText = likeText;
    this.userNameText = userNameText;
    this.bgView = bgView;
    this.bottomDividerView = bottomDividerView;
    this.headView = headView;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicCommentBinding bind(@NonNull View rootView) {
    // Holds the ID of whichever lookup ran last, which is the one that failed when the labelled
    // block is left through a break.
    int id;
    missingId: {
      // The nine lookups run in this order and end at the first null, so with several views absent
      // the message names only txv_content or whichever comes earliest.
      id = R.id.txv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.txv_create_time;
      TextView createTimeText = ViewBindings.findChildViewById(rootView, id);
      if (createTimeText == null) {
        break missingId;
      }

      id = R.id.txv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.txv_like;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.txv_user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider;
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.view_head;
      // The result is assigned straight to CUserHeadView; if the view under this ID were another
      // type, the assignment would throw ClassCastException.
      CUserHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; otherwise ClassCastException is thrown
      // here after all lookups pass.
      return new ItemDynamicCommentBinding((ConstraintLayout) rootView, contentText, createTimeText,
          hintText, likeText, userNameText, bgView, bottomDividerView, headView, topDividerView);
    }
    // Only a break leads here, so id is always a looked-up ID whose view was missing, and its
    // resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
