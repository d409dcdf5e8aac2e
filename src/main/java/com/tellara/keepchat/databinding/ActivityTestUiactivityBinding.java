/*
 * Holds direct references to the five child views of the activity_test_uiactivity layout so
 * callers skip repeated id lookups. Either inflate overload builds the tree and hands its root to
 * bind, which resolves each child by id and then calls the constructor. The constructor only
 * stores the references. Every field is final, so a binding stays tied to the one tree it was
 * built from.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.audio.WxRecordTextView;
import com.qyxt.qyxim.R;

public final class ActivityTestUiactivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout convMoreLayout;

  @NonNull
  public final TextView convFaceText;

  @NonNull
  public final TextView convKeyboardText;

  @NonNull
  public final TextView convMoreText;

  /**
   * Declared as WxRecordTextView, so the txv_record_voice element must be that class or a
   * subclass, otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final WxRecordTextView recordVoiceView;

  public ActivityTestUiactivityBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout convMoreLayout, @NonNull TextView convFaceText,
      @NonNull TextView convKeyboardText, @NonNull TextView convMoreText,
      @NonNull WxRecordTextView recordVoiceView) {
    this.root = root;
    this.convMoreLayout = convMoreLayout;
    this.convFaceText = convFaceText;
    this.convKeyboardText = convKeyboardText;
    this.convMoreText = convMoreText;
    this.recordVoiceView = recordVoiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTestUiactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestUiactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true the inflater returns parent rather
    // than the new root, and bind would search the wrong view; parent still supplies the root's
    // LayoutParams. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_uiactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestUiactivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id naming the first missing view, and
    // the later ones go unchecked.
    missingId: {
      id = R.id.lil_conv_more_2st;
      LinearLayout convMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (convMoreLayout == null) {
        break missingId;
      }

      id = R.id.txv_conv_face_2st;
      TextView convFaceText = ViewBindings.findChildViewById(rootView, id);
      if (convFaceText == null) {
        break missingId;
      }

      id = R.id.txv_conv_keyboard_2st;
      TextView convKeyboardText = ViewBindings.findChildViewById(rootView, id);
      if (convKeyboardText == null) {
        break missingId;
      }

      id = R.id.txv_conv_more_2st;
      TextView convMoreText = ViewBindings.findChildViewById(rootView, id);
      if (convMoreText == null) {
        break missingId;
      }

      id = R.id.txv_record_voice;
      WxRecordTextView recordVoiceView = ViewBindings.findChildViewById(rootView, id);
      if (recordVoiceView == null) {
        break missingId;
      }

      return new ActivityTestUiactivityBinding((ConstraintLayout) rootView, convMoreLayout,
          convFaceText, convKeyboardText, convMoreText, recordVoiceView);
    }
    // For example, a missing txv_conv_face_2st gives 'Missing required view with ID:
    // <package>:id/txv_conv_face_2st'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
