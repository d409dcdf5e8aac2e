/*
 * Binds a one-to-one call layout to final fields: a call container, answer and hang-up images with
 * their touch or background views, an included header, and four text views for name, state,
 * outgoing status and the txv_miute view. inflate builds the tree and passes its root to bind.
 * bind looks up twelve ids in a fixed order, binds the header include through
 * IncWalletHeadBinding, and builds the binding only when every lookup succeeds. Otherwise it
 * throws a NullPointerException naming the first missing resource.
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

public final class ActivityConvSingleCallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout convCall;

  @NonNull
  public final ImageView imvAnswer;

  @NonNull
  public final ImageView imvHangUp;

  /**
   * Binding of the inc_head include rather than the raw include view, so the header's children are
   * its fields.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * Named after the txv_miute id as it stands; renaming it means changing the layout id and this
   * binding together.
   */
  @NonNull
  public final TextView txvMiute;

  @NonNull
  public final TextView txvName;

  @NonNull
  public final TextView txvOutgoing;

  @NonNull
  public final TextView txvState;

  @NonNull
  public final View viewAnswer;

  @NonNull
  public final View viewHangUp;

  @NonNull
  public final View viewHangUpBg;

  /**
   * Stores references as given; the argument order must match the call in bind, since many
   * parameters share a type and a swap would still compile.
   */
  public ActivityConvSingleCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout convCall, @NonNull ImageView imvAnswer,
      @NonNull ImageView imvHangUp, @NonNull IncWalletHeadBinding incHead,
      @NonNull TextView txvMiute, @NonNull TextView txvName, @NonNull TextView txvOutgoing,
      @NonNull TextView txvState, @NonNull View viewAnswer, @NonNull View viewHangUp,
      @NonNull View viewHangUpBg) {
    this.rootView = rootView;
    this.convCall = convCall;
    this.imvAnswer = imvAnswer;
    this.imvHangUp = imvHangUp;
    this.incHead = incHead;
    this.txvMiute = txvMiute;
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
    return rootView;
  }

  @NonNull
  public static ActivityConvSingleCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvSingleCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attach is always false here; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_conv_single_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvSingleCallBinding bind(@NonNull View rootView) {
    int id;
    // A single labeled block: the first null lookup breaks out, and id then holds that child's id
    // for the error message.
    missingId: {
      id = R.id.conv_call;
      ConstraintLayout convCall = ViewBindings.findChildViewById(rootView, id);
      if (convCall == null) {
        break missingId;
      }

      id = R.id.imv_answer;
      ImageView imvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imvAnswer == null) {
        break missingId;
      }

      id = R.id.imv_hang_up;
      ImageView imvHangUp = ViewBindings.findChildViewById(rootView, id);
      if (imvHangUp == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The include's inner views are resolved by IncWalletHeadBinding.bind once inc_head has been
      // found.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_miute;
      TextView txvMiute = ViewBindings.findChildViewById(rootView, id);
      if (txvMiute == null) {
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

      // Reached only after all twelve lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new ActivityConvSingleCallBinding((ConstraintLayout) rootView, convCall, imvAnswer,
          imvHangUp, binding_incHead, txvMiute, txvName, txvOutgoing, txvState, viewAnswer,
          viewHangUp, viewHangUpBg);
    }
    // For example, if view_hang_up is the first child missing, id equals R.id.view_hang_up and its
    // resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
