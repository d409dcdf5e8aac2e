/*
 * Binds the activity_universal_modify layout: an EditText plus a settings header include under a
 * ConstraintLayout root. inflate builds the tree and calls bind. bind finds edt_content first and
 * inc_head second, wraps the header in IncSettingHeadBinding, and constructs the holder. The first
 * absent id ends the lookup with a NullPointerException that names it.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityUniversalModifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final IncSettingHeadBinding incHead;

  public ActivityUniversalModifyBinding(@NonNull ConstraintLayout root,
      @NonNull EditText contentEdit, @NonNull IncSettingHeadBinding incHead) {
    this.root = root;
    this.contentEdit = contentEdit;
    this.incHead = incHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUniversalModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniversalModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as the layout root; attaching is
    // done separately, so bind still receives that root.
    View root = inflater.inflate(R.layout.activity_universal_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniversalModifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // edt_content is checked before inc_head, so when both are absent the error names
      // edt_content.
      id = R.id.edt_content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncSettingHeadBinding binding_incHead = IncSettingHeadBinding.bind(incHead);

      return new ActivityUniversalModifyBinding((ConstraintLayout) rootView, contentEdit,
          binding_incHead);
    }
    // id still holds the id of the failed lookup; getResourceName renders it as package:id/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
