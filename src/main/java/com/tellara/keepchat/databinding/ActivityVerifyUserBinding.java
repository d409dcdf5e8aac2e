/*
 * Binds the activity_verify_user layout: a ConstraintLayout root holding a Button, two EditTexts,
 * a ConstraintLayout Group, a header include, two SwitchButtons, six TextViews and six plain
 * Views. inflate builds the tree and calls bind. bind resolves all nineteen ids in a fixed order
 * and wraps inc_head in IncHeadBinding. It passes everything to the constructor only when none of
 * the ids is absent.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public final class ActivityVerifyUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed Button, so btn_add must be android.widget.Button or a subclass; an ImageButton, which
   * does not extend Button, would fail the cast.
   */
  @NonNull
  public final Button addButton;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final EditText verifyEdit;

  /**
   * A ConstraintLayout Group is a helper View found by id like any other; its visibility setting
   * is applied to the views it references in the layout.
   */
  @NonNull
  public final Group verifyGroup;

  @NonNull
  public final IncHeadBinding incHead;

  /**
   * SwitchButton is the class from com.tellara.keepchat.view, not an Android widget; the
   * switch_button_1 element must be that type or a subclass.
   */
  @NonNull
  public final SwitchButton switchButton1;

  @NonNull
  public final SwitchButton switchButton2;

  @NonNull
  public final TextView fillInCommitText;

  @NonNull
  public final TextView groupText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView switchText1;

  @NonNull
  public final TextView switchText2;

  @NonNull
  public final TextView verifyText;

  /**
   * Fields typed View accept any element; bind checks only that the id exists.
   */
  @NonNull
  public final View groupView;

  @NonNull
  public final View lastBottomView;

  @NonNull
  public final View remarkView;

  @NonNull
  public final View remarkBottomView;

  @NonNull
  public final View switchButtonView;

  @NonNull
  public final View verifyView;

  /**
   * The argument order must match the call in bind. Several parameters share a type (two
   * EditTexts, six TextViews, six Views), so a swapped pair would still compile.
   */
  public ActivityVerifyUserBinding(@NonNull ConstraintLayout root, @NonNull Button addButton,
      @NonNull EditText remarkEdit, @NonNull EditText verifyEdit, @NonNull Group verifyGroup,
      @NonNull IncHeadBinding incHead, @NonNull SwitchButton switchButton1,
      @NonNull SwitchButton switchButton2, @NonNull TextView fillInCommitText,
      @NonNull TextView groupText, @NonNull TextView remarkText, @NonNull TextView switchText1,
      @NonNull TextView switchText2, @NonNull TextView verifyText, @NonNull View groupView,
      @NonNull View lastBottomView, @NonNull View remarkView, @NonNull View remarkBottomView,
      @NonNull View switchButtonView, @NonNull View verifyView) {
    this.root = root;
    this.addButton = addButton;
    this.remarkEdit = remarkEdit;
    this.verifyEdit = verifyEdit;
    this.verifyGroup = verifyGroup;
    this.incHead = incHead;
    this.switchButton1 = switchButton1;
    this.switchButton2 = switchButton2;
    this.fillInCommitText = fillInCommitText;
    this.groupText = groupText;
    this.remarkText = remarkText;
    this.switchText1 = switchText1;
    this.switchText2 = switchText2;
    this.verifyText = verifyText;
    this.groupView = groupView;
    this.lastBottomView = lastBottomView;
    this.remarkView = remarkView;
    this.remarkBottomView = remarkBottomView;
    this.switchButtonView = switchButtonView;
    this.verifyView = verifyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityVerifyUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the new root, which bind needs; the parent, if
    // any, still shapes its LayoutParams. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_verify_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyUserBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends in the success return; any break skips it and falls through to the
    // error path, with id set to the failing lookup.
    missingId: {
      id = R.id.btn_add;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.edt_remark;
      EditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.edt_verify;
      EditText verifyEdit = ViewBindings.findChildViewById(rootView, id);
      if (verifyEdit == null) {
        break missingId;
      }

      // The Group is found the same way as ordinary children; a missing group_verify stops binding
      // just as a missing text view would.
      id = R.id.group_verify;
      Group verifyGroup = ViewBindings.findChildViewById(rootView, id);
      if (verifyGroup == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // If IncHeadBinding.bind throws, the switch, text and view lookups below never run.
      IncHeadBinding binding_incHead = IncHeadBinding.bind(incHead);

      id = R.id.switch_button_1;
      SwitchButton switchButton1 = ViewBindings.findChildViewById(rootView, id);
      if (switchButton1 == null) {
        break missingId;
      }

      id = R.id.switch_button_2;
      SwitchButton switchButton2 = ViewBindings.findChildViewById(rootView, id);
      if (switchButton2 == null) {
        break missingId;
      }

      id = R.id.txv_fill_in_commit;
      TextView fillInCommitText = ViewBindings.findChildViewById(rootView, id);
      if (fillInCommitText == null) {
        break missingId;
      }

      id = R.id.txv_group;
      TextView groupText = ViewBindings.findChildViewById(rootView, id);
      if (groupText == null) {
        break missingId;
      }

      id = R.id.txv_remark;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.txv_switch_1;
      TextView switchText1 = ViewBindings.findChildViewById(rootView, id);
      if (switchText1 == null) {
        break missingId;
      }

      id = R.id.txv_switch_2;
      TextView switchText2 = ViewBindings.findChildViewById(rootView, id);
      if (switchText2 == null) {
        break missingId;
      }

      id = R.id.txv_verify;
      TextView verifyText = ViewBindings.findChildViewById(rootView, id);
      if (verifyText == null) {
        break missingId;
      }

      id = R.id.view_group;
      View groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.view_last_bottom;
      View lastBottomView = ViewBindings.findChildViewById(rootView, id);
      if (lastBottomView == null) {
        break missingId;
      }

      id = R.id.view_remark;
      View remarkView = ViewBindings.findChildViewById(rootView, id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.view_remark_bottom;
      View remarkBottomView = ViewBindings.findChildViewById(rootView, id);
      if (remarkBottomView == null) {
        break missingId;
      }

      id = R.id.view_switch_button;
      View switchButtonView = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonView == null) {
        break missingId;
      }

      // This is the final lookup; the order of lookups only decides which id is reported when
      // several are absent.
      id = R.id.view_verify;
      View verifyView = ViewBindings.findChildViewById(rootView, id);
      if (verifyView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The root cast runs only now, so a root that is
      // not a ConstraintLayout throws ClassCastException after all lookups pass.
      return new ActivityVerifyUserBinding((ConstraintLayout) rootView, addButton, remarkEdit,
          verifyEdit, verifyGroup, binding_incHead, switchButton1, switchButton2, fillInCommitText,
          groupText, remarkText, switchText1, switchText2, verifyText, groupView, lastBottomView,
          remarkView, remarkBottomView, switchButtonView, verifyView);
    }
    // For example, a layout lacking both edt_verify and txv_verify reports only edt_verify, since
    // it is searched earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
