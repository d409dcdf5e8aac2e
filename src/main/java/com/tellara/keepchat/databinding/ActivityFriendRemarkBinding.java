/*
 * Connects the activity_friend_remark layout to typed references: one Button, two EditTexts, one
 * TextView, two plain Views and the included header binding. inflate creates the tree, and bind
 * resolves each child by id, throwing NullPointerException with the resource name of the first one
 * it cannot find.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityFriendRemarkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under id btn_confirm; saveButton, mobileInput, remarkInput and titleBar all carry names
   * unlike their ids.
   */
  @NonNull
  public final Button saveButton;

  /**
   * Found under id edt_mobile.
   */
  @NonNull
  public final EditText mobileInput;

  /**
   * Found under id edt_remark.
   */
  @NonNull
  public final EditText remarkInput;

  @NonNull
  public final IncWalletHeadBinding titleBar;

  @NonNull
  public final TextView txvRemark;

  @NonNull
  public final View viewMobile;

  @NonNull
  public final View viewRemark;

  /**
   * Stores each argument under its renamed field without checks; callers other than bind must pass
   * non-null views themselves.
   */
  public ActivityFriendRemarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull EditText edtMobile, @NonNull EditText edtRemark,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvRemark, @NonNull View viewMobile,
      @NonNull View viewRemark) {
    this.rootView = rootView;
    this.saveButton = btnConfirm;
    this.mobileInput = edtMobile;
    this.remarkInput = edtRemark;
    this.titleBar = incHead;
    this.txvRemark = txvRemark;
    this.viewMobile = viewMobile;
    this.viewRemark = viewRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating so bind sees the detached root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is btn_confirm, edt_mobile, edt_remark, inc_head, txv_remark, view_mobile,
   * view_remark, and the first absent one decides the reported id; e.g. a layout lacking both
   * edt_remark and view_mobile reports edt_remark.
   */
  @NonNull
  public static ActivityFriendRemarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.edt_mobile;
      EditText edtMobile = ViewBindings.findChildViewById(rootView, id);
      if (edtMobile == null) {
        break missingId;
      }

      id = R.id.edt_remark;
      EditText edtRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtRemark == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is wrapped right after its include is found, so a missing inc_head stops bind
      // before txv_remark is looked up.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_remark;
      TextView txvRemark = ViewBindings.findChildViewById(rootView, id);
      if (txvRemark == null) {
        break missingId;
      }

      id = R.id.view_mobile;
      View viewMobile = ViewBindings.findChildViewById(rootView, id);
      if (viewMobile == null) {
        break missingId;
      }

      id = R.id.view_remark;
      View viewRemark = ViewBindings.findChildViewById(rootView, id);
      if (viewRemark == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new ActivityFriendRemarkBinding((ConstraintLayout) rootView, btnConfirm, edtMobile,
          edtRemark, binding_incHead, txvRemark, viewMobile, viewRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
