/*
 * Holds typed references to the views of the activity_im_group_notice_edit layout: an EditText for
 * the notice, the sender group, the header, name and time labels, a divider and a head view.
 * inflate builds the tree and passes its root to bind. bind casts the root first, then resolves
 * the children in a fixed order, and either returns the full binding or throws, naming the first
 * missing id. The root and layout fields hold the same object.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.KeyboardConstraintLayout;
import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ActivityImGroupNoticeEditBinding implements ViewBinding {
  @NonNull
  public final KeyboardConstraintLayout root;

  /**
   * Same instance as root. bind fills it from the cast rootView, not from a child lookup, so the
   * layout needs no separate id for it.
   */
  @NonNull
  public final KeyboardConstraintLayout layout;

  @NonNull
  public final EditText noticeEdit;

  @NonNull
  public final Group senderGroup;

  @NonNull
  public final IncGroupNoticeHeadBinding includedHead;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View divider;

  @NonNull
  public final CUserHeadView headView;

  public ActivityImGroupNoticeEditBinding(@NonNull KeyboardConstraintLayout root,
      @NonNull KeyboardConstraintLayout layout, @NonNull EditText noticeEdit,
      @NonNull Group senderGroup, @NonNull IncGroupNoticeHeadBinding includedHead,
      @NonNull TextView nameText, @NonNull TextView timeText, @NonNull View divider,
      @NonNull CUserHeadView headView) {
    this.root = root;
    this.layout = layout;
    this.noticeEdit = noticeEdit;
    this.senderGroup = senderGroup;
    this.includedHead = includedHead;
    this.nameText = nameText;
    this.timeText = timeText;
    this.divider = divider;
    this.headView = headView;
  }

  @Override
  @NonNull
  public KeyboardConstraintLayout getRoot() {
    // Returns the KeyboardConstraintLayout itself rather than a plain View, so callers can use its
    // own type without casting.
    return root;
  }

  @NonNull
  public static ActivityImGroupNoticeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container contributes layout params to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImGroupNoticeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_im_group_notice_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImGroupNoticeEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException at
      // once, before any missing id can be reported.
      KeyboardConstraintLayout layout = (KeyboardConstraintLayout) rootView;

      // id is set before each lookup, so a break leaves it holding the id that was not found.
      id = R.id.edt_notice;
      EditText noticeEdit = ViewBindings.findChildViewById(rootView, id);
      if (noticeEdit == null) {
        break missingId;
      }

      id = R.id.group_sender;
      Group senderGroup = ViewBindings.findChildViewById(rootView, id);
      if (senderGroup == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is bound through its own binding; a failure there throws from that call.
      IncGroupNoticeHeadBinding includedHead = IncGroupNoticeHeadBinding.bind(incHead);

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.view_image_head;
      CUserHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      // Both root arguments are the same rootView. Only lookups that all succeeded lead here.
      return new ActivityImGroupNoticeEditBinding((KeyboardConstraintLayout) rootView, layout,
          noticeEdit, senderGroup, includedHead, nameText, timeText, divider, headView);
    }
    // Example: if edt_notice is absent, the first lookup breaks at once and the message names
    // edt_notice, even if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
