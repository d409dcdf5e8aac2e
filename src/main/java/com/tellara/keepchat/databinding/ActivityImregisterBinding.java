/*
 * Binds the widgets of the activity_imregister layout to final fields, including an included
 * header that is wrapped in its own IncWalletHeadBinding. inflate builds the tree and calls bind.
 * bind looks up nineteen ids in order, wraps the header view, and hands twenty references (the
 * root plus those nineteen) to the constructor. The constructor stores them under field names that
 * often differ from the ids. Lookup stops at the first absent id, which is named in a thrown
 * NullPointerException, so a bound instance never has a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityImregisterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnRegister;

  /**
   * checkBox and cbPrivacy are two separate CheckBox views: checkBox comes from id check_box, and
   * cbPrivacy from checkBox_PrivacyPolicy through the constructor's checkBoxPrivacyPolicy
   * parameter.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CheckBox cbPrivacy;

  /**
   * Filled from the view with id edt_account. Likewise etInviteCode comes from edt_invite_id,
   * etPasswordAgain from edt_re_password and etNickname from edt_sick_name, so searching the
   * layout for the field name finds nothing.
   */
  @NonNull
  public final EditText etUsername;

  @NonNull
  public final EditText etInviteCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordAgain;

  @NonNull
  public final EditText etNickname;

  /**
   * Holds the ConstraintLayout Group with id group_invite. Changing this Group's visibility
   * changes the visibility of every view it references in the layout.
   */
  @NonNull
  public final Group layoutInviteCode;

  /**
   * This field and tvPasswordAgainToggle are TextViews bound from ids imv_password_image and
   * imv_re_password_image; the layout must declare them as TextView or a subclass.
   */
  @NonNull
  public final TextView tvPasswordToggle;

  @NonNull
  public final TextView tvPasswordAgainToggle;

  /**
   * A nested binding for the included view with id inc_head, not a view itself; the header's
   * widgets are reached through its fields.
   */
  @NonNull
  public final IncWalletHeadBinding titleBar;

  /**
   * Filled from the view with id txv_hint.
   */
  @NonNull
  public final TextView tvRegisterAgreement;

  @NonNull
  public final TextView txvPasswordHint;

  @NonNull
  public final View viewDivider01;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider11;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  /**
   * Parameters follow the layout ids while the fields use other names. The argument order in bind
   * must match this list exactly, because neighbours share types (five EditText, two CheckBox,
   * five View), and a swap would still compile but bind the wrong widget.
   */
  public ActivityImregisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRegister, @NonNull CheckBox checkBox,
      @NonNull CheckBox checkBoxPrivacyPolicy, @NonNull EditText edtAccount,
      @NonNull EditText edtInviteId, @NonNull EditText edtPassword, @NonNull EditText edtRePassword,
      @NonNull EditText edtSickName, @NonNull Group groupInvite,
      @NonNull TextView imvPasswordImage, @NonNull TextView imvRePasswordImage,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvHint,
      @NonNull TextView txvPasswordHint, @NonNull View viewDivider01, @NonNull View viewDivider1,
      @NonNull View viewDivider11, @NonNull View viewDivider2, @NonNull View viewDivider3) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.checkBox = checkBox;
    this.cbPrivacy = checkBoxPrivacyPolicy;
    this.etUsername = edtAccount;
    this.etInviteCode = edtInviteId;
    this.etPassword = edtPassword;
    this.etPasswordAgain = edtRePassword;
    this.etNickname = edtSickName;
    this.layoutInviteCode = groupInvite;
    this.tvPasswordToggle = imvPasswordImage;
    this.tvPasswordAgainToggle = imvRePasswordImage;
    this.titleBar = incHead;
    this.tvRegisterAgreement = txvHint;
    this.txvPasswordHint = txvPasswordHint;
    this.viewDivider01 = viewDivider01;
    this.viewDivider1 = viewDivider1;
    this.viewDivider11 = viewDivider11;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImregisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without layout params taken from its
    // XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the inflater returns the inflated root, not the parent;
    // the separate addView below performs the attach when requested.
    View root = inflater.inflate(R.layout.activity_imregister, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImregisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // Every failed lookup breaks to the code after this block, where id names the view that was
    // missing. For example, if group_invite is absent, the eight views before it were found, and
    // the ten lookups after it never run.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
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

      id = R.id.edt_invite_id;
      EditText edtInviteId = ViewBindings.findChildViewById(rootView, id);
      if (edtInviteId == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_re_password;
      EditText edtRePassword = ViewBindings.findChildViewById(rootView, id);
      if (edtRePassword == null) {
        break missingId;
      }

      id = R.id.edt_sick_name;
      EditText edtSickName = ViewBindings.findChildViewById(rootView, id);
      if (edtSickName == null) {
        break missingId;
      }

      id = R.id.group_invite;
      Group groupInvite = ViewBindings.findChildViewById(rootView, id);
      if (groupInvite == null) {
        break missingId;
      }

      id = R.id.imv_password_image;
      TextView imvPasswordImage = ViewBindings.findChildViewById(rootView, id);
      if (imvPasswordImage == null) {
        break missingId;
      }

      id = R.id.imv_re_password_image;
      TextView imvRePasswordImage = ViewBindings.findChildViewById(rootView, id);
      if (imvRePasswordImage == null) {
        break missingId;
      }

      // The include is first found as a plain View, then wrapped by IncWalletHeadBinding.bind; the
      // constructor receives the wrapper, not this View.
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_hint;
      TextView txvHint = ViewBindings.findChildViewById(rootView, id);
      if (txvHint == null) {
        break missingId;
      }

      id = R.id.txv_password_hint;
      TextView txvPasswordHint = ViewBindings.findChildViewById(rootView, id);
      if (txvPasswordHint == null) {
        break missingId;
      }

      id = R.id.view_divider_0_1;
      View viewDivider01 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider01 == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_1_1;
      View viewDivider11 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider11 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException. The arguments
      // are listed in the constructor's parameter order.
      return new ActivityImregisterBinding((ConstraintLayout) rootView, btnRegister, checkBox,
          checkBoxPrivacyPolicy, edtAccount, edtInviteId, edtPassword, edtRePassword, edtSickName,
          groupInvite, imvPasswordImage, imvRePasswordImage, binding_incHead, txvHint,
          txvPasswordHint, viewDivider01, viewDivider1, viewDivider11, viewDivider2, viewDivider3);
    }
    // The message carries the full resource name of the last id tried, for example one ending in
    // id/btn_register when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
