/*
 * Gives typed access to the views of the activity_setting2 layout, so callers do not repeat
 * findViewById lookups. inflate builds the view tree and passes its root to bind, which finds each
 * required child by ID in a fixed order and hands them all to the constructor. bind can also be
 * called alone on a tree inflated elsewhere. Every field is final and set once, so each reference
 * stays tied to the one tree it was found in.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

/**
 * Instances normally come from bind; the constructor stores its arguments without checks, so a
 * direct caller must pass views from the same tree.
 */
public final class ActivitySetting2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView card1;

  /**
   * Wraps the included header, so the header's inner views are reached through incHead rather than
   * through fields of this class.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final TextView txvCacheNum;

  @NonNull
  public final TextView txvClearCache;

  @NonNull
  public final TextView txvMsgNotice;

  @NonNull
  public final TextView txvPrivacy;

  @NonNull
  public final TextView txvRecoverConv;

  @NonNull
  public final View viewDividerClearCache;

  @NonNull
  public final View viewDividerPrivacy;

  @NonNull
  public final View viewDividerRecoverConv;

  public ActivitySetting2Binding(@NonNull ConstraintLayout root, @NonNull CardView card1,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvCacheNum,
      @NonNull TextView txvClearCache, @NonNull TextView txvMsgNotice, @NonNull TextView txvPrivacy,
      @NonNull TextView txvRecoverConv, @NonNull View viewDividerClearCache,
      @NonNull View viewDividerPrivacy, @NonNull View viewDividerRecoverConv) {
    this.root = root;
    this.card1 = card1;
    this.incHead = incHead;
    this.txvCacheNum = txvCacheNum;
    this.txvClearCache = txvClearCache;
    this.txvMsgNotice = txvMsgNotice;
    this.txvPrivacy = txvPrivacy;
    this.txvRecoverConv = txvRecoverConv;
    this.viewDividerClearCache = viewDividerClearCache;
    this.viewDividerPrivacy = viewDividerPrivacy;
    this.viewDividerRecoverConv = viewDividerRecoverConv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySetting2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true: the parent only supplies layout
    // parameters, and adding is done separately so that bind receives the layout's own root rather
    // than the parent. If attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetting2Binding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so after a break id holds the ID that failed.
      // For example, if txv_privacy and view_divider_privacy are both absent, only txv_privacy is
      // reported, because it is checked first.
      id = R.id.card_1;
      CardView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is wrapped only after its view is found, so a missing inc_head is reported here
      // with this class's message.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_cache_num;
      TextView txvCacheNum = ViewBindings.findChildViewById(rootView, id);
      if (txvCacheNum == null) {
        break missingId;
      }

      id = R.id.txv_clear_cache;
      TextView txvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (txvClearCache == null) {
        break missingId;
      }

      id = R.id.txv_msg_notice;
      TextView txvMsgNotice = ViewBindings.findChildViewById(rootView, id);
      if (txvMsgNotice == null) {
        break missingId;
      }

      id = R.id.txv_privacy;
      TextView txvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (txvPrivacy == null) {
        break missingId;
      }

      id = R.id.txv_recover_conv;
      TextView txvRecoverConv = ViewBindings.findChildViewById(rootView, id);
      if (txvRecoverConv == null) {
        break missingId;
      }

      id = R.id.view_divider_clear_cache;
      View viewDividerClearCache = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerClearCache == null) {
        break missingId;
      }

      id = R.id.view_divider_privacy;
      View viewDividerPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerPrivacy == null) {
        break missingId;
      }

      id = R.id.view_divider_recover_conv;
      View viewDividerRecoverConv = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerRecoverConv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException instead of the missing-view message.
      return new ActivitySetting2Binding((ConstraintLayout) rootView, card1, binding_incHead,
          txvCacheNum, txvClearCache, txvMsgNotice, txvPrivacy, txvRecoverConv,
          viewDividerClearCache, viewDividerPrivacy, viewDividerRecoverConv);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a package:id/name
    // string, so a missing card_1 gives a message ending in id/card_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
