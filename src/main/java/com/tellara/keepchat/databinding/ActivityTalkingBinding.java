/*
 * Binds the activity_talking layout, which has a call panel, a header image, an included header,
 * several text views and three plain views. inflate builds the tree and bind resolves each child
 * by ID in a fixed order, wrapping the included header in IncWalletHeadBinding, the same header
 * type ActivitySetting2Binding uses. The first missing child stops binding with a
 * NullPointerException naming its ID, and no partial binding is returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityTalkingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout convCall;

  @NonNull
  public final ImageView imvHeadBg;

  /**
   * A nested binding over the included header; its inner views are reached through it rather than
   * through this class.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final TextView txvAnswer;

  @NonNull
  public final TextView txvHangUp;

  /**
   * Looked up under txv_miute, not under an ID matching the field name, so a search for either
   * name will not find the other.
   */
  @NonNull
  public final TextView txvMinute;

  @NonNull
  public final TextView txvName;

  @NonNull
  public final TextView txvOutgoing;

  @NonNull
  public final TextView txvState;

  /**
   * viewAnswer, viewHangUp and viewHangUpBg are typed only as View, so callers can use only View
   * methods on them, such as click listeners and visibility, without a cast.
   */
  @NonNull
  public final View viewAnswer;

  @NonNull
  public final View viewHangUp;

  @NonNull
  public final View viewHangUpBg;

  public ActivityTalkingBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout convCall, @NonNull ImageView imvHeadBg,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvAnswer,
      @NonNull TextView txvHangUp, @NonNull TextView txvMinute, @NonNull TextView txvName,
      @NonNull TextView txvOutgoing, @NonNull TextView txvState, @NonNull View viewAnswer,
      @NonNull View viewHangUp, @NonNull View viewHangUpBg) {
    this.root = root;
    this.convCall = convCall;
    this.imvHeadBg = imvHeadBg;
    this.incHead = incHead;
    this.txvAnswer = txvAnswer;
    this.txvHangUp = txvHangUp;
    this.txvMinute = txvMinute;
    this.txvName = txvName;
    this.txvOutgoing = txvOutgoing;
    this.txvState = txvState;
    this.viewAnswer = viewAnswer;
    this.viewHangUp = viewHangUp;
    this.viewHangUpBg = viewHangUpBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTalkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done afterwards and only when
    // asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_talking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalkingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each step sets id before its lookup, so on a break it names the view that failed. For
      // example, if txv_state and view_answer are both absent, only txv_state is reported.
      id = R.id.conv_call;
      ConstraintLayout convCall = ViewBindings.findChildViewById(rootView, id);
      if (convCall == null) {
        break missingId;
      }

      id = R.id.imv_head_bg;
      ImageView imvHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (imvHeadBg == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is wrapped only after inc_head is found, so a missing header is reported with
      // this class's message.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_answer;
      TextView txvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (txvAnswer == null) {
        break missingId;
      }

      id = R.id.txv_hang_up;
      TextView txvHangUp = ViewBindings.findChildViewById(rootView, id);
      if (txvHangUp == null) {
        break missingId;
      }

      id = R.id.txv_miute;
      TextView txvMinute = ViewBindings.findChildViewById(rootView, id);
      if (txvMinute == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView txvName = ViewBindings.findChildViewById(rootView, id);
      if (txvName == null) {
        break missingId;
      }

      id = R.id.txv_outgoing;
      TextView txvOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (txvOutgoing == null) {
        break missingId;
      }

      id = R.id.txv_state;
      TextView txvState = ViewBindings.findChildViewById(rootView, id);
      if (txvState == null) {
        break missingId;
      }

      id = R.id.view_answer;
      View viewAnswer = ViewBindings.findChildViewById(rootView, id);
      if (viewAnswer == null) {
        break missingId;
      }

      id = R.id.view_hang_up;
      View viewHangUp = ViewBindings.findChildViewById(rootView, id);
      if (viewHangUp == null) {
        break missingId;
      }

      id = R.id.view_hang_up_bg;
      View viewHangUpBg = ViewBindings.findChildViewById(rootView, id);
      if (viewHangUpBg == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // rather than the missing-view message.
      return new ActivityTalkingBinding((ConstraintLayout) rootView, convCall, imvHeadBg,
          binding_incHead, txvAnswer, txvHangUp, txvMinute, txvName, txvOutgoing, txvState,
          viewAnswer, viewHangUp, viewHangUpBg);
    }
    // getResourceName turns the numeric ID into a package:id/name string, for example one ending
    // in id/txv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
