/*
 * Binds a header bar for a single conversation inside a ConstraintLayout root. It holds a back
 * text, a right-side text, a count text, an online-status text, a title, a status view, one more
 * view and a CUserHeadView. bind looks up seven child IDs in a fixed order and uses the root
 * itself as the layout. It builds the binding only when every lookup succeeds and otherwise throws
 * with the first missing ID. Several views are exposed under two field names, and each pair points
 * to the same object.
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

public final class IncSingleHeadImBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView backButton, btnBack;

  @NonNull
  public final TextView headRight;

  /**
   * badgeText and txvUnread both refer to the view found under txv_news_count.
   */
  @NonNull
  public final TextView badgeText, txvUnread;

  @NonNull
  public final TextView txvOnlineStatus;

  @NonNull
  public final TextView titleText, txvName;

  /**
   * headLayout and barLayout are both the root layout, the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout headLayout, barLayout;

  @NonNull
  public final View statusBarView, statusView;

  @NonNull
  public final View headUi;

  /**
   * avatarView holds the view found under view_user_head. The generic lookup result is assigned to
   * a CUserHeadView variable, so a view of another class under that ID fails with
   * ClassCastException rather than a null check.
   */
  @NonNull
  public final CUserHeadView avatarView;

  public IncSingleHeadImBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headBack,
      @NonNull TextView headRight, @NonNull TextView newsCount, @NonNull TextView onlineStatus,
      @NonNull TextView title, @NonNull ConstraintLayout headLayout, @NonNull View headStatus,
      @NonNull View headUi, @NonNull CUserHeadView userHead) {
    this.rootView = rootView;
    this.backButton = this.btnBack = headBack;
    this.headRight = headRight;
    this.badgeText = this.txvUnread = newsCount;
    this.txvOnlineStatus = onlineStatus;
    this.titleText = this.txvName = title;
    this.headLayout = this.barLayout = headLayout;
    this.statusBarView = this.statusView = headStatus;
    this.headUi = headUi;
    this.avatarView = userHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncSingleHeadImBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path, with id naming the failure.
    // view_user_head is checked last, so if the first six lookups succeed and it alone is missing,
    // the message names view_user_head.
    missingId: {
      id = R.id.txv_head_back;
      TextView headBack = ViewBindings.findChildViewById(rootView, id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.txv_head_right;
      TextView headRight = ViewBindings.findChildViewById(rootView, id);
      if (headRight == null) {
        break missingId;
      }

      id = R.id.txv_news_count;
      TextView newsCount = ViewBindings.findChildViewById(rootView, id);
      if (newsCount == null) {
        break missingId;
      }

      id = R.id.txv_online_status;
      TextView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root here means a non-ConstraintLayout root fails after the title lookup and
      // before the status lookup.
      ConstraintLayout headLayout = (ConstraintLayout) rootView;

      id = R.id.view_head_status;
      View headStatus = ViewBindings.findChildViewById(rootView, id);
      if (headStatus == null) {
        break missingId;
      }

      id = R.id.view_head_ui;
      View headUi = ViewBindings.findChildViewById(rootView, id);
      if (headUi == null) {
        break missingId;
      }

      id = R.id.view_user_head;
      CUserHeadView userHead = ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      return new IncSingleHeadImBinding((ConstraintLayout) rootView, headBack, headRight, newsCount,
          onlineStatus, title, headLayout, headStatus, headUi, userHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
