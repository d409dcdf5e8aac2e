/*
 * Holds typed references to the views of the activity_im_group_notice layout: the sender group,
 * the header, four text labels, a divider and a head view. inflate creates the tree without
 * attaching it, then optionally adds it to parent and binds the root. bind finds each required
 * child in a fixed order and either returns the complete binding or throws, naming the first
 * missing id. The fields are final, so a binding always points at the same views it was built
 * with.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ActivityImGroupNoticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A ConstraintLayout Group does not draw anything itself. Setting its visibility applies to the
   * views it references, so one call here can show or hide those sender views together.
   */
  @NonNull
  public final Group senderGroup;

  /**
   * Nested binding over the included header, found as a plain view under inc_head and bound with
   * IncGroupNoticeHeadBinding.bind.
   */
  @NonNull
  public final IncGroupNoticeHeadBinding includedHead;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View divider;

  @NonNull
  public final CUserHeadView headView;

  public ActivityImGroupNoticeBinding(@NonNull ConstraintLayout root, @NonNull Group senderGroup,
      @NonNull IncGroupNoticeHeadBinding includedHead, @NonNull TextView hintText,
      @NonNull TextView nameText, @NonNull TextView noticeText, @NonNull TextView timeText,
      @NonNull View divider, @NonNull CUserHeadView headView) {
    this.root = root;
    this.senderGroup = senderGroup;
    this.includedHead = includedHead;
    this.hintText = hintText;
    this.nameText = nameText;
    this.noticeText = noticeText;
    this.timeText = timeText;
    this.divider = divider;
    this.headView = headView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityImGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is true only with a non-null parent, because addView below is called on it.
    View root = inflater.inflate(R.layout.activity_im_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImGroupNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the first view that came back null.
    missingId: {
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
      // A failure inside the header's own bind throws from that call instead of reaching the
      // message below.
      IncGroupNoticeHeadBinding includedHead = IncGroupNoticeHeadBinding.bind(incHead);

      id = R.id.txv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txv_notice;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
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

      // Every reference is non-null here. The cast throws ClassCastException if the layout's outer
      // view is not a ConstraintLayout.
      return new ActivityImGroupNoticeBinding((ConstraintLayout) rootView, senderGroup,
          includedHead, hintText, nameText, noticeText, timeText, divider, headView);
    }
    // Example: if view_divider is missing while every earlier lookup succeeded, id is
    // R.id.view_divider. Its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
