/*
 * Binds a reply-quote layout by finding seven descendants of a ConstraintLayout root and storing
 * them in final fields. The constructor assigns several of the views to two fields each. As a
 * result, four pairs of names are interchangeable references to the same objects: closeButton and
 * quoteClose, quoteContainer and quoteIcon, nicknameText and quoteNickname, and quoteTypeLabel and
 * typeText. bind checks the IDs in a fixed order and throws naming the first one that is missing.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class LayoutConvReplyQuoteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Both names are set to the same image_close_quote view, so a listener or visibility change made
   * through either one affects that single view.
   */
  @NonNull
  public final ImageView closeButton, quoteClose;

  /**
   * Both refer to the one image_conv_reply view; they are not separate container and icon views.
   */
  @NonNull
  public final ImageView quoteContainer, quoteIcon;

  @NonNull
  public final ImageView quoteImage;

  @NonNull
  public final TextView quoteText;

  /**
   * Both names refer to the single txv_conv_name TextView, so setting text through one is visible
   * through the other.
   */
  @NonNull
  public final TextView nicknameText, quoteNickname;

  /**
   * Both refer to the one txv_conv_type_quote TextView.
   */
  @NonNull
  public final TextView quoteTypeLabel, typeText;

  public LayoutConvReplyQuoteBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imageCloseQuote, @NonNull ImageView imageConvReply,
      @NonNull ImageView imvPhotoQuote, @NonNull TextView txvConvContent,
      @NonNull TextView txvConvName, @NonNull TextView txvConvTypeQuote) {
    this.rootView = rootView;
    this.divider = divider;
    // The chained assignment evaluates right to left, giving quoteClose and then closeButton the
    // same reference.
    this.closeButton = this.quoteClose = imageCloseQuote;
    this.quoteContainer = this.quoteIcon = imageConvReply;
    this.quoteImage = imvPhotoQuote;
    this.quoteText = txvConvContent;
    this.nicknameText = this.quoteNickname = txvConvName;
    this.quoteTypeLabel = this.typeText = txvConvTypeQuote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConvReplyQuoteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order divider, image_close_quote, image_conv_reply, imv_photo_quote, then
    // the three text views; the first one that fails leaves its ID in id.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_close_quote;
      ImageView imageCloseQuote = ViewBindings.findChildViewById(rootView, id);
      if (imageCloseQuote == null) {
        break missingId;
      }

      id = R.id.image_conv_reply;
      ImageView imageConvReply = ViewBindings.findChildViewById(rootView, id);
      if (imageConvReply == null) {
        break missingId;
      }

      id = R.id.imv_photo_quote;
      ImageView imvPhotoQuote = ViewBindings.findChildViewById(rootView, id);
      if (imvPhotoQuote == null) {
        break missingId;
      }

      id = R.id.txv_conv_content;
      TextView txvConvContent = ViewBindings.findChildViewById(rootView, id);
      if (txvConvContent == null) {
        break missingId;
      }

      id = R.id.txv_conv_name;
      TextView txvConvName = ViewBindings.findChildViewById(rootView, id);
      if (txvConvName == null) {
        break missingId;
      }

      id = R.id.txv_conv_type_quote;
      TextView txvConvTypeQuote = ViewBindings.findChildViewById(rootView, id);
      if (txvConvTypeQuote == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, and each view fans out into one or
      // two fields there.
      return new LayoutConvReplyQuoteBinding((ConstraintLayout) rootView, divider, imageCloseQuote,
          imageConvReply, imvPhotoQuote, txvConvContent, txvConvName, txvConvTypeQuote);
    }
    // This is reached only after a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
