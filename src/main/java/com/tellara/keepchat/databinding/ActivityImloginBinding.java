/*
 * Keeps direct references to the views of the activity_imlogin layout, so callers reach each
 * widget through a final field instead of repeating id lookups. Either inflate overload builds the
 * view tree and hands its root to bind. bind resolves eleven child ids in a fixed order and passes
 * them, with the root, to the constructor. If any id is absent, bind stops at that id and throws,
 * so an instance returned by bind has no null field. The object keeps no other state and never
 * changes after construction.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityImloginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkBoxPrivacyPolicy;

  @NonNull
  public final EditText edtAccount;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final CardView imvIcon;

  /**
   * Bound as a TextView, so the view with id imv_password_image must be a TextView or a subclass;
   * any other type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView imvPasswordImage;

  @NonNull
  public final TextView txvHint;

  @NonNull
  public final TextView txvName;

  @NonNull
  public final TextView txvRegister;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  /**
   * Stores the arguments as given and checks nothing, so only an instance built by bind is sure to
   * hold non-null views found under rootView.
   */
  public ActivityImloginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull CheckBox checkBoxPrivacyPolicy, @NonNull EditText edtAccount,
      @NonNull EditText edtPassword, @NonNull CardView imvIcon,
      @NonNull TextView imvPasswordImage, @NonNull TextView txvHint, @NonNull TextView txvName,
      @NonNull TextView txvRegister, @NonNull View viewDivider1, @NonNull View viewDivider2) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.checkBoxPrivacyPolicy = checkBoxPrivacyPolicy;
    this.edtAccount = edtAccount;
    this.edtPassword = edtPassword;
    this.imvIcon = imvIcon;
    this.imvPasswordImage = imvPasswordImage;
    this.txvHint = txvHint;
    this.txvName = txvName;
    this.txvRegister = txvRegister;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImloginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params, and the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit
    // parent without adding the view. The add is done separately below, so bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_imlogin, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here,
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImloginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // A failed lookup breaks out of this labeled block, and reaching the code after the block is
    // the only failure path. For example, if edt_password is absent, id still holds
    // R.id.edt_password at the break, and imv_icon and every later id are never looked up.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.checkBox_PrivacyPolicy;
      CheckBox checkBoxPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.edt_account;
      EditText edtAccount = ViewBindings.findChildViewById(rootView, id);
      if (edtAccount == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.imv_icon;
      CardView imvIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvIcon == null) {
        break missingId;
      }

      id = R.id.imv_password_image;
      TextView imvPasswordImage = ViewBindings.findChildViewById(rootView, id);
      if (imvPasswordImage == null) {
        break missingId;
      }

      id = R.id.txv_hint;
      TextView txvHint = ViewBindings.findChildViewById(rootView, id);
      if (txvHint == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView txvName = ViewBindings.findChildViewById(rootView, id);
      if (txvName == null) {
        break missingId;
      }

      id = R.id.txv_register;
      TextView txvRegister = ViewBindings.findChildViewById(rootView, id);
      if (txvRegister == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even though every child was found.
      return new ActivityImloginBinding((ConstraintLayout) rootView, btnLogin, checkBoxPrivacyPolicy,
          edtAccount, edtPassword, imvIcon, imvPasswordImage, txvHint, txvName, txvRegister,
          viewDivider1, viewDivider2);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a failure at
    // the first lookup produces a message ending in id/btn_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
