/*
 * Gives typed, non-null references to the views of the activity_modify_password layout, so callers
 * avoid repeated id lookups. Either inflate overload creates the view tree and hands its root to
 * bind. bind looks up each required child by id in a fixed order, stops at the first one missing
 * and throws with that id's resource name. Otherwise it wraps all found views in one immutable
 * instance. The head area is exposed as its own binding, built from the view with id inc_head.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityModifyPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText edtConfirmPassword;

  @NonNull
  public final EditText edtNewPassword;

  @NonNull
  public final EditText edtOldPassword;

  @NonNull
  public final IncSettingHeadBinding incHead;

  @NonNull
  public final TextView txvConfirmPassword;

  @NonNull
  public final TextView txvNewPassword;

  @NonNull
  public final TextView txvOldPassword;

  @NonNull
  public final View viewDividerConfirmPassword;

  @NonNull
  public final View viewDividerNewPassword;

  @NonNull
  public final View viewDividerOldPassword;

  /**
   * Stores the references as given, without checking them; bind is the path that confirms each one
   * was found before calling this.
   */
  public ActivityModifyPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtConfirmPassword, @NonNull EditText edtNewPassword,
      @NonNull EditText edtOldPassword, @NonNull IncSettingHeadBinding incHead,
      @NonNull TextView txvConfirmPassword, @NonNull TextView txvNewPassword,
      @NonNull TextView txvOldPassword, @NonNull View viewDividerConfirmPassword,
      @NonNull View viewDividerNewPassword, @NonNull View viewDividerOldPassword) {
    this.rootView = rootView;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtNewPassword = edtNewPassword;
    this.edtOldPassword = edtOldPassword;
    this.incHead = incHead;
    this.txvConfirmPassword = txvConfirmPassword;
    this.txvNewPassword = txvNewPassword;
    this.txvOldPassword = txvOldPassword;
    this.viewDividerConfirmPassword = viewDividerConfirmPassword;
    this.viewDividerNewPassword = viewDividerNewPassword;
    this.viewDividerOldPassword = viewDividerOldPassword;
  }

  /**
   * Satisfies ViewBinding, so code that only knows the interface can still reach the layout's top
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: with a null parent, the root gets no layout params from a
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching here lets the inflater build layout params that fit that
    // parent. Attaching happens separately below, so attachToParent true needs a non-null parent
    // or parent.addView throws.
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree. The root must be a ConstraintLayout, and it is cast only
   * after every lookup succeeds.
   */
  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls to the throw below, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.edt_confirm_password;
      EditText edtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edt_new_password;
      EditText edtNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtNewPassword == null) {
        break missingId;
      }

      id = R.id.edt_old_password;
      EditText edtOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtOldPassword == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // A found head view is bound at once, and an exception from that nested bind leaves this
      // method directly rather than through the message below.
      IncSettingHeadBinding binding_incHead = IncSettingHeadBinding.bind(incHead);

      id = R.id.txv_confirm_password;
      TextView txvConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (txvConfirmPassword == null) {
        break missingId;
      }

      id = R.id.txv_new_password;
      TextView txvNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (txvNewPassword == null) {
        break missingId;
      }

      id = R.id.txv_old_password;
      TextView txvOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (txvOldPassword == null) {
        break missingId;
      }

      id = R.id.view_divider_confirm_password;
      View viewDividerConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerConfirmPassword == null) {
        break missingId;
      }

      id = R.id.view_divider_new_password;
      View viewDividerNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerNewPassword == null) {
        break missingId;
      }

      id = R.id.view_divider_old_password;
      View viewDividerOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerOldPassword == null) {
        break missingId;
      }

      return new ActivityModifyPasswordBinding((ConstraintLayout) rootView, edtConfirmPassword,
          edtNewPassword, edtOldPassword, binding_incHead, txvConfirmPassword, txvNewPassword,
          txvOldPassword, viewDividerConfirmPassword, viewDividerNewPassword,
          viewDividerOldPassword);
    }
    // Example: if the three edt views and inc_head are present but txv_confirm_password is not, id
    // holds that id here. The message then ends with the name getResourceName gives for it, of the
    // form package:id/txv_confirm_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
