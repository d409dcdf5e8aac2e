/*
 * Binds the login-more dialog layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_login_more_dialog and passes its root to bind, which finds four TextViews and
 * three divider Views beneath it by id. bind returns a binding only when every view is found and
 * otherwise throws, so callers never get a partly filled binding.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentLoginMoreDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerTitle;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final TextView txvLoginCancel;

  @NonNull
  public final TextView txvLoginOther;

  @NonNull
  public final TextView txvLoginRegister;

  @NonNull
  public final TextView txvTitle;

  /**
   * Parameter order differs from field order, with the three dividers last as dividerView,
   * dividerView1 and dividerTitle. bind passes them by position, and since all three are plain
   * Views a swap would still compile.
   */
  public FragmentLoginMoreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txvLoginCancel, @NonNull TextView txvLoginOther,
      @NonNull TextView txvLoginRegister, @NonNull TextView txvTitle,
      @NonNull View dividerView, @NonNull View dividerView1, @NonNull View dividerTitle) {
    this.rootView = rootView;
    this.dividerTitle = dividerTitle;
    this.dividerView = dividerView;
    this.dividerView1 = dividerView1;
    this.txvLoginCancel = txvLoginCancel;
    this.txvLoginOther = txvLoginOther;
    this.txvLoginRegister = txvLoginRegister;
    this.txvTitle = txvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater build layout params from it, while false keeps the root
    // detached. attachToParent true needs a non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_login_more_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginMoreDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break skips the return and falls to the throw with id still set to the failing lookup. If
    // both txv_login_other and txv_title are absent, the message names txv_login_other, which is
    // checked first.
    missingId: {
      id = R.id.txv_login_cancel;
      TextView txvLoginCancel = ViewBindings.findChildViewById(rootView, id);
      if (txvLoginCancel == null) {
        break missingId;
      }

      id = R.id.txv_login_other;
      TextView txvLoginOther = ViewBindings.findChildViewById(rootView, id);
      if (txvLoginOther == null) {
        break missingId;
      }

      id = R.id.txv_login_register;
      TextView txvLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (txvLoginRegister == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView txvTitle = ViewBindings.findChildViewById(rootView, id);
      if (txvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View dividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView1 == null) {
        break missingId;
      }

      id = R.id.view_divider_title;
      View dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; otherwise this throws
      // ClassCastException even after all seven lookups succeeded.
      return new FragmentLoginMoreDialogBinding((ConstraintLayout) rootView, txvLoginCancel,
          txvLoginOther, txvLoginRegister, txvTitle, dividerView, dividerView1, dividerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
