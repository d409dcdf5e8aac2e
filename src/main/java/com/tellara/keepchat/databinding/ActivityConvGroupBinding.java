/*
 * Binds a group conversation layout to final fields: the keyboard-aware root, the suspension
 * panel, the bottom, notice, album, scroll, top and user views, a blur image, two includes (header
 * and reply quote), the message list inside a SmartRefreshLayout, and two text views. inflate
 * produces the tree and passes its root to bind. bind casts that root first, then finds each child
 * in a fixed order and binds the two includes with their own binding classes. Several views are
 * exposed under two field names, and some field names differ from the constructor parameter and
 * resource id they come from, so match fields to layouts through the constructor. A missing child
 * raises a NullPointerException with its resource name.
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
import com.tellara.keepchat.view.conv.ConvContentUserView;
import com.tellara.keepchat.view.conv.ConvGroupNoticeView;
import com.tellara.keepchat.view.conv.ConvRecentAlbumView;
import com.tellara.keepchat.view.conv.ConvScrollToBottomView;
import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityConvGroupBinding implements ViewBinding {
  @NonNull
  public final KeyboardConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final KeyboardConstraintLayout keyboardLayout;

  @NonNull
  public final ConstraintLayout clSuspended;

  @NonNull
  public final ConvBottomView bottomView;

  @NonNull
  public final ConvGroupNoticeView noticeView;

  @NonNull
  public final ConvRecentAlbumView recentAlbumView;

  /**
   * Both names point to the single view found under conv_scroll_bottom_view; a change through
   * either is visible through the other.
   */
  @NonNull
  public final ConvScrollToBottomView convScrollBottomView, unreadView;

  @NonNull
  public final ConvContentTopView topView;

  /**
   * Both names are aliases for the one view found under conv_user_view.
   */
  @NonNull
  public final ConvContentUserView convUserView, userView;

  @NonNull
  public final ImageView blurImage;

  /**
   * Binding of the inc_head include, so the header's children are reached as topBar's fields.
   */
  @NonNull
  public final IncSingleHeadImBinding topBar;

  @NonNull
  public final ConstraintLayout quoteLayout;

  /**
   * Binding of the layout_reply_quote include; quoteLayout is the separate ConstraintLayout found
   * under layout_conv_content_quote.
   */
  @NonNull
  public final LayoutConvReplyQuoteBinding quote;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Filled from the txv_enable_send view, passed in as the txvEnableSend parameter.
   */
  @NonNull
  public final TextView banHintText;

  @NonNull
  public final TextView txvSuspendedTime;

  /**
   * Parameter names follow the resource ids while the fields use other names, e.g. convNoticeView
   * becomes noticeView, imvBlur becomes blurImage and incHead becomes topBar.
   */
  public ActivityConvGroupBinding(@NonNull KeyboardConstraintLayout rootView,
      @NonNull KeyboardConstraintLayout keyboardLayout, @NonNull ConstraintLayout clSuspended,
      @NonNull ConvBottomView convBottomView, @NonNull ConvGroupNoticeView convNoticeView,
      @NonNull ConvRecentAlbumView convRecentAlbumView,
      @NonNull ConvScrollToBottomView convScrollBottomView, @NonNull ConvContentTopView convTopView,
      @NonNull ConvContentUserView convUserView, @NonNull ImageView imvBlur,
      @NonNull IncSingleHeadImBinding incHead, @NonNull ConstraintLayout layoutConvContentQuote,
      @NonNull LayoutConvReplyQuoteBinding layoutReplyQuote, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView txvEnableSend,
      @NonNull TextView txvSuspendedTime) {
    this.rootView = rootView;
    this.keyboardLayout = keyboardLayout;
    this.clSuspended = clSuspended;
    this.bottomView = convBottomView;
    this.noticeView = convNoticeView;
    this.recentAlbumView = convRecentAlbumView;
    // The chained assignment gives both fields the same reference instead of two separate lookups.
    this.convScrollBottomView = this.unreadView = convScrollBottomView;
    this.topView = convTopView;
    // The same aliasing as above: one view, two field names.
    this.convUserView = this.userView = convUserView;
    this.blurImage = imvBlur;
    this.topBar = incHead;
    this.quoteLayout = layoutConvContentQuote;
    this.quote = layoutReplyQuote;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.banHintText = txvEnableSend;
    this.txvSuspendedTime = txvSuspendedTime;
  }

  @Override
  @NonNull
  public KeyboardConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back; if attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_conv_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvGroupBinding bind(@NonNull View rootView) {
    int id;
    // The cast below runs before any lookup, so a root that isn't a KeyboardConstraintLayout
    // throws ClassCastException even if all children exist. After that, the first failed lookup
    // breaks out with id set to that child's id.
    missingId: {
      // The root view is itself the keyboard-aware layout
      KeyboardConstraintLayout keyboardLayout = (KeyboardConstraintLayout) rootView;

      id = R.id.cl_suspended;
      ConstraintLayout clSuspended = ViewBindings.findChildViewById(rootView, id);
      if (clSuspended == null) {
        break missingId;
      }

      id = R.id.conv_bottom_view;
      ConvBottomView convBottomView = ViewBindings.findChildViewById(rootView, id);
      if (convBottomView == null) {
        break missingId;
      }

      id = R.id.conv_notice_view;
      ConvGroupNoticeView convNoticeView = ViewBindings.findChildViewById(rootView, id);
      if (convNoticeView == null) {
        break missingId;
      }

      // The id is spelled with a capital A and must match the layout's id exactly.
      id = R.id.conv_recent_Album_view;
      ConvRecentAlbumView convRecentAlbumView = ViewBindings.findChildViewById(rootView, id);
      if (convRecentAlbumView == null) {
        break missingId;
      }

      id = R.id.conv_scroll_bottom_view;
      ConvScrollToBottomView convScrollBottomView = ViewBindings.findChildViewById(rootView, id);
      if (convScrollBottomView == null) {
        break missingId;
      }

      id = R.id.conv_top_view;
      ConvContentTopView convTopView = ViewBindings.findChildViewById(rootView, id);
      if (convTopView == null) {
        break missingId;
      }

      id = R.id.conv_user_view;
      ConvContentUserView convUserView = ViewBindings.findChildViewById(rootView, id);
      if (convUserView == null) {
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
      // The header include's own children are checked by IncSingleHeadImBinding.bind, after
      // inc_head itself has been found.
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
      // The bound include is what the quote field holds; the raw View found above is not kept.
      LayoutConvReplyQuoteBinding binding_layoutReplyQuote = LayoutConvReplyQuoteBinding.bind(layoutReplyQuote);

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

      // keyboardLayout appears twice, once as rootView and once as keyboardLayout, so getRoot and
      // keyboardLayout return the same view.
      return new ActivityConvGroupBinding(keyboardLayout,
          keyboardLayout, clSuspended, convBottomView, convNoticeView,
          convRecentAlbumView, convScrollBottomView, convTopView, convUserView, imvBlur,
          binding_incHead, layoutConvContentQuote, binding_layoutReplyQuote, recyclerView,
          refreshLayout, txvEnableSend, txvSuspendedTime);
    }
    // Converts the id of the first missing child to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
