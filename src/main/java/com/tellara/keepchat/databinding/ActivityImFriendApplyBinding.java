/*
 * Binds the form layout with two labelled text inputs in cards, a submit button and the shared
 * header. Both inflate overloads lead to bind, which checks each required id in order and either
 * builds the object or throws naming the first missing one. Field names differ from the layout
 * ids: btnSubmit holds btn_send, verifyContainer card_apply_content, etVerifyInfo
 * edt_apply_content, etRemark edt_friend_remark, titleBar inc_head and verifyLabel
 * txv_apply_content.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityImFriendApplyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CardView verifyContainer;

  @NonNull
  public final CardView cardApplyRemark;

  @NonNull
  public final EditText etVerifyInfo;

  @NonNull
  public final EditText etRemark;

  /**
   * Not a view but a binding over the included inc_head view; it is built inside bind before the
   * remaining ids are checked.
   */
  @NonNull
  public final IncWalletHeadBinding titleBar;

  @NonNull
  public final TextView verifyLabel;

  @NonNull
  public final TextView txvApplyRemark;

  /**
   * Parameter names follow the layout ids, while the fields use other names; the assignments below
   * are the only link between the two, so change them together.
   */
  public ActivityImFriendApplyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSend,
      @NonNull CardView cardApplyContent, @NonNull CardView cardApplyRemark,
      @NonNull EditText edtApplyContent, @NonNull EditText edtFriendRemark,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvApplyContent,
      @NonNull TextView txvApplyRemark) {
    this.rootView = rootView;
    this.btnSubmit = btnSend;
    this.verifyContainer = cardApplyContent;
    this.cardApplyRemark = cardApplyRemark;
    this.etVerifyInfo = edtApplyContent;
    this.etRemark = edtFriendRemark;
    this.titleBar = incHead;
    this.verifyLabel = txvApplyContent;
    this.txvApplyRemark = txvApplyRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImFriendApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImFriendApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; the view is attached by hand below, so the return
    // value is always the form's root.
    View root = inflater.inflate(R.layout.activity_im_friend_apply, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImFriendApplyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in the order below. Example: if both edt_apply_content and txv_apply_remark
    // are missing, the lookup stops at edt_apply_content, so only that id appears in the
    // exception.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.card_apply_content;
      CardView cardApplyContent = ViewBindings.findChildViewById(rootView, id);
      if (cardApplyContent == null) {
        break missingId;
      }

      id = R.id.card_apply_remark;
      CardView cardApplyRemark = ViewBindings.findChildViewById(rootView, id);
      if (cardApplyRemark == null) {
        break missingId;
      }

      id = R.id.edt_apply_content;
      EditText edtApplyContent = ViewBindings.findChildViewById(rootView, id);
      if (edtApplyContent == null) {
        break missingId;
      }

      id = R.id.edt_friend_remark;
      EditText edtFriendRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtFriendRemark == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // Binds the header's children through IncWalletHeadBinding once inc_head is known to exist.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_apply_content;
      TextView txvApplyContent = ViewBindings.findChildViewById(rootView, id);
      if (txvApplyContent == null) {
        break missingId;
      }

      id = R.id.txv_apply_remark;
      TextView txvApplyRemark = ViewBindings.findChildViewById(rootView, id);
      if (txvApplyRemark == null) {
        break missingId;
      }

      // The two EditTexts and the two TextViews are adjacent arguments of the same type, so
      // swapping either pair compiles but puts each view in the other's field.
      return new ActivityImFriendApplyBinding((ConstraintLayout) rootView, btnSend,
          cardApplyContent, cardApplyRemark, edtApplyContent, edtFriendRemark, binding_incHead,
          txvApplyContent, txvApplyRemark);
    }
    // Converts the id where the lookup stopped into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
