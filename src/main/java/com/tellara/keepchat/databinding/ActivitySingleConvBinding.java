/*
 * Binds the activity_single_conv layout, whose root is a KeyboardConstraintLayout. It exposes the
 * layout's custom conversation views, an image, two text views, a RecyclerView, a
 * SmartRefreshLayout and two nested bindings for included sections. bind resolves the children in
 * a fixed order and stops at the first missing one, naming it in a NullPointerException. The root
 * is stored twice, as root and as keyboardLayout, so either name reaches the same view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.KeyboardConstraintLayout;
import com.tellara.keepchat.view.conv.ConvBottomView;
import com.tellara.keepchat.view.conv.ConvContentTopView;
import com.tellara.keepchat.view.conv.ConvRecentAlbumView;
import com.tellara.keepchat.view.conv.ConvScrollToBottomView;
import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySingleConvBinding implements ViewBinding {
  @NonNull
  public final KeyboardConstraintLayout root;

  /**
   * The same object as root: bind casts rootView once for this field and again for root.
   */
  @NonNull
  public final KeyboardConstraintLayout keyboardLayout;

  @NonNull
  public final ConstraintLayout suspendedLayout;

  @NonNull
  public final ConvBottomView convBottomView;

  @NonNull
  public final ConvRecentAlbumView convRecentAlbumView;

  @NonNull
  public final ConvScrollToBottomView convScrollToBottomView;

  @NonNull
  public final ConvContentTopView convTopView;

  @NonNull
  public final ImageView imvBlur;

  @NonNull
  public final IncSingleHeadImBinding incHead;

  @NonNull
  public final ConstraintLayout layoutConvContentQuote;

  /**
   * A binding over the included reply-quote view. It is separate from layoutConvContentQuote,
   * which is a plain ConstraintLayout found directly.
   */
  @NonNull
  public final LayoutConvReplyQuoteBinding replyQuoteBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView txvEnableSend;

  @NonNull
  public final TextView txvSuspendedTime;

  public ActivitySingleConvBinding(@NonNull KeyboardConstraintLayout root,
      @NonNull KeyboardConstraintLayout keyboardLayout,
      @NonNull ConstraintLayout suspendedLayout, @NonNull ConvBottomView convBottomView,
      @NonNull ConvRecentAlbumView convRecentAlbumView,
      @NonNull ConvScrollToBottomView convScrollToBottomView,
      @NonNull ConvContentTopView convTopView, @NonNull ImageView imvBlur,
      @NonNull IncSingleHeadImBinding incHead, @NonNull ConstraintLayout layoutConvContentQuote,
      @NonNull LayoutConvReplyQuoteBinding replyQuoteBinding, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView txvEnableSend,
      @NonNull TextView txvSuspendedTime) {
    this.root = root;
    this.keyboardLayout = keyboardLayout;
    this.suspendedLayout = suspendedLayout;
    this.convBottomView = convBottomView;
    this.convRecentAlbumView = convRecentAlbumView;
    this.convScrollToBottomView = convScrollToBottomView;
    this.convTopView = convTopView;
    this.imvBlur = imvBlur;
    this.incHead = incHead;
    this.layoutConvContentQuote = layoutConvContentQuote;
    this.replyQuoteBinding = replyQuoteBinding;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.txvEnableSend = txvEnableSend;
    this.txvSuspendedTime = txvSuspendedTime;
  }

  @Override
  @NonNull
  public KeyboardConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySingleConvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleConvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_single_conv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleConvBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // No lookup is done here, so a root of another type fails with ClassCastException before any
      // ID is checked.
      KeyboardConstraintLayout keyboardLayout = (KeyboardConstraintLayout) rootView;
      // Field names do not always match the layout IDs (cl_suspended, conv_scroll_bottom_view,
      // layout_reply_quote). When an ID changes in the layout, the R.id reference here must
      // change; the field name has no effect on which view is found.
      id = R.id.cl_suspended;
      ConstraintLayout suspendedLayout = ViewBindings.findChildViewById(rootView, id);
      if (suspendedLayout == null) {
        break missingId;
      }

      id = R.id.conv_bottom_view;
      ConvBottomView convBottomView = ViewBindings.findChildViewById(rootView, id);
      if (convBottomView == null) {
        break missingId;
      }

      // R.id names are case-sensitive, so this reference must match the capital A used in the
      // layout ID.
      id = R.id.conv_recent_Album_view;
      ConvRecentAlbumView convRecentAlbumView = ViewBindings.findChildViewById(rootView, id);
      if (convRecentAlbumView == null) {
        break missingId;
      }

      id = R.id.conv_scroll_bottom_view;
      ConvScrollToBottomView convScrollToBottomView = ViewBindings.findChildViewById(rootView, id);
      if (convScrollToBottomView == null) {
        break missingId;
      }

      id = R.id.conv_top_view;
      ConvContentTopView convTopView = ViewBindings.findChildViewById(rootView, id);
      if (convTopView == null) {
        break missingId;
      }

      id = R.id.imv_blur;
      ImageView imvBlur = ViewBindings.findChildViewById(rootView, id);
      if (imvBlur == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header view is wrapped only after it is found. Its inner views are then reached
      // through incHead.
      IncSingleHeadImBinding binding_incHead = IncSingleHeadImBinding.bind(incHead);

      id = R.id.layout_conv_content_quote;
      ConstraintLayout layoutConvContentQuote = ViewBindings.findChildViewById(rootView, id);
      if (layoutConvContentQuote == null) {
        break missingId;
      }

      id = R.id.layout_reply_quote;
      View layoutReplyQuote = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyQuote == null) {
        break missingId;
      }
      // The included view is found as a plain View and then wrapped, so its children are looked up
      // by LayoutConvReplyQuoteBinding and not by this method.
      LayoutConvReplyQuoteBinding binding_replyQuoteBinding
          = LayoutConvReplyQuoteBinding.bind(layoutReplyQuote);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.txv_enable_send;
      TextView txvEnableSend = ViewBindings.findChildViewById(rootView, id);
      if (txvEnableSend == null) {
        break missingId;
      }

      id = R.id.txv_suspended_time;
      TextView txvSuspendedTime = ViewBindings.findChildViewById(rootView, id);
      if (txvSuspendedTime == null) {
        break missingId;
      }

      // The first two arguments come from the same rootView, one cast here and one earlier, which
      // keeps root and keyboardLayout identical.
      return new ActivitySingleConvBinding((KeyboardConstraintLayout) rootView, keyboardLayout,
          suspendedLayout, convBottomView, convRecentAlbumView, convScrollToBottomView, convTopView,
          imvBlur, binding_incHead, layoutConvContentQuote, binding_replyQuoteBinding, recyclerView,
          refreshLayout, txvEnableSend, txvSuspendedTime);
    }
    // id still holds the last ID that was assigned. For example, a missing imv_blur gives a
    // message ending in id/imv_blur.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
