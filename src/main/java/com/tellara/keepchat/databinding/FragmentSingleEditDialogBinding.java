/*
 * Wraps the fragment_single_edit_dialog layout in one object of typed references: a CardView root
 * with cancel and confirm buttons, a text field, a hint label and a title label. Callers either
 * call inflate, which builds the view tree and hands its root to bind, or pass an already inflated
 * root straight to bind. bind looks up all five child ids in a fixed order and builds the binding
 * only when every one is found. As a result no field of a returned binding is ever null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentSingleEditDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText edtText;

  @NonNull
  public final TextView txvEdtHint;

  @NonNull
  public final TextView txvTitle;

  public FragmentSingleEditDialogBinding(@NonNull CardView rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull EditText edtText, @NonNull TextView txvEdtHint,
      @NonNull TextView txvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.edtText = edtText;
    this.txvEdtHint = txvEdtHint;
    this.txvTitle = txvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view equal to the layout's own top view. Passing
    // true would make the inflater return parent instead, which bind would then search and cast.
    // When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_single_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleEditDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.edt_text;
      EditText edtText = ViewBindings.findChildViewById(rootView, id);
      if (edtText == null) {
        break missingId;
      }

      id = R.id.txv_edt_hint;
      TextView txvEdtHint = ViewBindings.findChildViewById(rootView, id);
      if (txvEdtHint == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView txvTitle = ViewBindings.findChildViewById(rootView, id);
      if (txvTitle == null) {
        break missingId;
      }

      // Only the children are checked above, not the root's type, so a root that is not a CardView
      // fails here with a ClassCastException.
      return new FragmentSingleEditDialogBinding((CardView) rootView, btnCancel, btnConfirm,
          edtText, txvEdtHint, txvTitle);
    }
    // id still holds the last value assigned before the break. If btn_cancel and txv_title are
    // both absent, the exception names only btn_cancel, in a full resource name ending in
    // id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
