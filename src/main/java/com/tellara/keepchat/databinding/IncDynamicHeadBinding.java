/*
 * Binds an included dynamic-feed header, a ConstraintLayout root with a TabLayout, a right-side
 * text view, a status view and a UI view. Only bind is provided, so callers pass an already
 * inflated root. bind resolves the children by id and passes them to the constructor, which stores
 * some under names that differ from their ids. btnSend is the txv_head_right TextView rather than
 * a Button, titleBar is view_head_status, and incFgtDynamicHead is the root itself.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.qyxt.qyxim.R;

public final class IncDynamicHeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ConstraintLayout incFgtDynamicHead;

  @NonNull
  public final View titleBar;

  @NonNull
  public final View viewHeadUi;

  /**
   * incFgtDynamicHead is the root cast to ConstraintLayout, so it and rootView always hold the
   * same object.
   */
  public IncDynamicHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull TextView txvHeadRight,
      @NonNull ConstraintLayout incFgtDynamicHead, @NonNull View viewHeadStatus,
      @NonNull View viewHeadUi) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.btnSend = txvHeadRight;
    this.incFgtDynamicHead = incFgtDynamicHead;
    this.titleBar = viewHeadStatus;
    this.viewHeadUi = viewHeadUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncDynamicHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.txv_head_right;
      TextView txvHeadRight = ViewBindings.findChildViewById(rootView, id);
      if (txvHeadRight == null) {
        break missingId;
      }

      // The cast happens before view_head_status and view_head_ui are looked up. A root of another
      // type throws ClassCastException before those two are checked.
      ConstraintLayout incFgtDynamicHead = (ConstraintLayout) rootView;

      id = R.id.view_head_status;
      View viewHeadStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewHeadStatus == null) {
        break missingId;
      }

      id = R.id.view_head_ui;
      View viewHeadUi = ViewBindings.findChildViewById(rootView, id);
      if (viewHeadUi == null) {
        break missingId;
      }

      return new IncDynamicHeadBinding((ConstraintLayout) rootView, tabLayout, txvHeadRight,
          incFgtDynamicHead, viewHeadStatus, viewHeadUi);
    }
    // With tab_layout and view_head_ui both absent, the lookups stop at the first, so only
    // tab_layout is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
