/*
 * Holds non-null references to the activity_pc_login layout's button, icon, two texts, background
 * view and nested head binding. inflate creates the tree and passes its root to bind. bind
 * resolves each id in declaration order and either builds the instance or throws, naming the first
 * id not found.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityPcLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView imvPcLoginIcon;

  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final TextView txvCancel;

  @NonNull
  public final TextView txvLoginHint;

  @NonNull
  public final View viewBg;

  public ActivityPcLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull ImageView imvPcLoginIcon, @NonNull IncWalletHeadBinding incHead,
      @NonNull TextView txvCancel, @NonNull TextView txvLoginHint, @NonNull View viewBg) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.imvPcLoginIcon = imvPcLoginIcon;
    this.incHead = incHead;
    this.txvCancel = txvCancel;
    this.txvLoginHint = txvLoginHint;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, since the view is added with
   * parent.addView after inflating with attachToRoot false.
   */
  @NonNull
  public static ActivityPcLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pc_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run btn_login, imv_pc_login_icon, inc_head, txv_cancel, txv_login_hint, view_bg,
   * and only the first absent one is reported. For example, if both txv_cancel and view_bg are
   * missing, the error names txv_cancel.
   */
  @NonNull
  public static ActivityPcLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.imv_pc_login_icon;
      ImageView imvPcLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvPcLoginIcon == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The head is wrapped in IncWalletHeadBinding before the remaining lookups, so a failure
      // inside that bind surfaces before the txv_cancel check.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_cancel;
      TextView txvCancel = ViewBindings.findChildViewById(rootView, id);
      if (txvCancel == null) {
        break missingId;
      }

      id = R.id.txv_login_hint;
      TextView txvLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (txvLoginHint == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is reached only after all six lookups succeed. A root of
      // another type throws ClassCastException here instead of the missing-view error.
      return new ActivityPcLoginBinding((ConstraintLayout) rootView, btnLogin, imvPcLoginIcon,
          binding_incHead, txvCancel, txvLoginHint, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
