/*
 * Binds the activity_message_notify layout to final fields: two cards, three SwitchButton toggles,
 * five text views, a divider and an included header. inflate builds the tree and passes its root
 * to bind. bind looks up twelve ids in order, wraps the header in IncWalletHeadBinding, and
 * constructs the instance from the root and those references. The first absent id stops the
 * lookups and is named in a thrown NullPointerException, so no field of a bound instance is null.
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

import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public final class ActivityMessageNotifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardMessageNotify;

  @NonNull
  public final CardView cardMessageRemind;

  /**
   * A nested binding for the view with id inc_head; the header's own widgets are reached through
   * it, not through this class.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * SwitchButton is the app's own view class. The layout must declare switch_call_remind,
   * switch_message_notify and switch_show_detail with that class or a subclass, or the assignments
   * in bind throw ClassCastException.
   */
  @NonNull
  public final SwitchButton switchCallRemind;

  @NonNull
  public final SwitchButton switchMessageNotify;

  @NonNull
  public final SwitchButton switchShowDetail;

  @NonNull
  public final TextView txvCallRemind;

  @NonNull
  public final TextView txvMessageNotify;

  @NonNull
  public final TextView txvNotify;

  @NonNull
  public final TextView txvRemind;

  @NonNull
  public final TextView txvShowDetail;

  @NonNull
  public final View viewDividerRemind;

  /**
   * Arguments are stored unchecked. Three SwitchButton and five TextView parameters sit side by
   * side, so a swapped argument in bind would compile and bind the wrong widget.
   */
  public ActivityMessageNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardMessageNotify, @NonNull CardView cardMessageRemind,
      @NonNull IncWalletHeadBinding incHead, @NonNull SwitchButton switchCallRemind,
      @NonNull SwitchButton switchMessageNotify, @NonNull SwitchButton switchShowDetail,
      @NonNull TextView txvCallRemind, @NonNull TextView txvMessageNotify,
      @NonNull TextView txvNotify, @NonNull TextView txvRemind, @NonNull TextView txvShowDetail,
      @NonNull View viewDividerRemind) {
    this.rootView = rootView;
    this.cardMessageNotify = cardMessageNotify;
    this.cardMessageRemind = cardMessageRemind;
    this.incHead = incHead;
    this.switchCallRemind = switchCallRemind;
    this.switchMessageNotify = switchMessageNotify;
    this.switchShowDetail = switchShowDetail;
    this.txvCallRemind = txvCallRemind;
    this.txvMessageNotify = txvMessageNotify;
    this.txvNotify = txvNotify;
    this.txvRemind = txvRemind;
    this.txvShowDetail = txvShowDetail;
    this.viewDividerRemind = viewDividerRemind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach stays false so this returns the inflated
    // root, and addView below attaches it on request.
    View root = inflater.inflate(R.layout.activity_message_notify, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageNotifyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Lookups run top to bottom and stop at the first miss. For example, if switch_show_detail is
    // absent, both cards, the header and two switches were found, while the five text views and
    // the divider are never looked up.
    missingId: {
      id = R.id.card_message_notify;
      CardView cardMessageNotify = ViewBindings.findChildViewById(rootView, id);
      if (cardMessageNotify == null) {
        break missingId;
      }

      id = R.id.card_message_remind;
      CardView cardMessageRemind = ViewBindings.findChildViewById(rootView, id);
      if (cardMessageRemind == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // Wraps the included header in its own binding; this wrapper, not the raw View, goes to the
      // constructor.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.switch_call_remind;
      SwitchButton switchCallRemind = ViewBindings.findChildViewById(rootView, id);
      if (switchCallRemind == null) {
        break missingId;
      }

      id = R.id.switch_message_notify;
      SwitchButton switchMessageNotify = ViewBindings.findChildViewById(rootView, id);
      if (switchMessageNotify == null) {
        break missingId;
      }

      id = R.id.switch_show_detail;
      SwitchButton switchShowDetail = ViewBindings.findChildViewById(rootView, id);
      if (switchShowDetail == null) {
        break missingId;
      }

      id = R.id.txv_call_remind;
      TextView txvCallRemind = ViewBindings.findChildViewById(rootView, id);
      if (txvCallRemind == null) {
        break missingId;
      }

      id = R.id.txv_message_notify;
      TextView txvMessageNotify = ViewBindings.findChildViewById(rootView, id);
      if (txvMessageNotify == null) {
        break missingId;
      }

      id = R.id.txv_notify;
      TextView txvNotify = ViewBindings.findChildViewById(rootView, id);
      if (txvNotify == null) {
        break missingId;
      }

      id = R.id.txv_remind;
      TextView txvRemind = ViewBindings.findChildViewById(rootView, id);
      if (txvRemind == null) {
        break missingId;
      }

      id = R.id.txv_show_detail;
      TextView txvShowDetail = ViewBindings.findChildViewById(rootView, id);
      if (txvShowDetail == null) {
        break missingId;
      }

      id = R.id.view_divider_remind;
      View viewDividerRemind = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerRemind == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; arguments follow the
      // constructor's parameter order.
      return new ActivityMessageNotifyBinding((ConstraintLayout) rootView, cardMessageNotify,
          cardMessageRemind, binding_incHead, switchCallRemind, switchMessageNotify,
          switchShowDetail, txvCallRemind, txvMessageNotify, txvNotify, txvRemind, txvShowDetail,
          viewDividerRemind);
    }
    // The exception names the full resource name of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
