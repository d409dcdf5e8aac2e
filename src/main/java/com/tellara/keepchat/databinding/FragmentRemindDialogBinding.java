/*
 * Binds fragment_remind_dialog, a CardView root with ten required children: two ConstraintLayout
 * Groups, four TextViews and four plain Views. inflate builds the tree and delegates to bind. bind
 * finds every child by id in a fixed order and passes them to the constructor, whose public final
 * fields give callers typed access. If any one of the ten ids is absent, bind throws instead of
 * returning a partial binding.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentRemindDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * cancelGroup and titleGroup below are ConstraintLayout Groups. Setting visibility on a Group
   * applies it to every view it references, so one call can show or hide a set of views.
   */
  @NonNull
  public final Group cancelGroup;

  @NonNull
  public final Group titleGroup;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View bottomView;

  @NonNull
  public final View bottomDividerView;

  /**
   * Found under view_bottom_divider_v, as distinct from bottomDividerView, which is found under
   * view_bottom_divider.
   */
  @NonNull
  public final View bottomVerticalDividerView;

  @NonNull
  public final View topDividerView;

  public FragmentRemindDialogBinding(@NonNull CardView rootView, @NonNull Group cancelGroup,
      @NonNull Group titleGroup, @NonNull TextView cancelText, @NonNull TextView confirmText,
      @NonNull TextView contentText, @NonNull TextView titleText, @NonNull View bottomView,
      @NonNull View bottomDividerView, @NonNull View bottomVerticalDividerView,
      @NonNull View topDividerView) {
    this.rootView = rootView;
    this.cancelGroup = cancelGroup;
    this.titleGroup = titleGroup;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.titleText = titleText;
    this.bottomView = bottomView;
    this.bottomDividerView = bottomDividerView;
    this.bottomVerticalDividerView = bottomVerticalDividerView;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent's layout params still apply. It is added to
    // parent only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_remind_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemindDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order group_cancel, group_title, txv_cancel, txv_confirm, txv_content,
    // txv_title, view_bottom, view_bottom_divider, view_bottom_divider_v, view_top_divider. The
    // first null breaks out with id still set to that id, so only one missing view is reported per
    // call.
    missingId: {
      id = R.id.group_cancel;
      Group cancelGroup = ViewBindings.findChildViewById(rootView, id);
      if (cancelGroup == null) {
        break missingId;
      }

      id = R.id.group_title;
      Group titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.txv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.txv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.txv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider;
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider_v;
      View bottomVerticalDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomVerticalDividerView == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      // All ten lookups succeeded here. The cast throws ClassCastException if the root passed to
      // bind is not a CardView.
      return new FragmentRemindDialogBinding((CardView) rootView, cancelGroup, titleGroup,
          cancelText, confirmText, contentText, titleText, bottomView, bottomDividerView,
          bottomVerticalDividerView, topDividerView);
    }
    // If view_top_divider is the first id missing, the message ends with its full resource name,
    // in the form package:id/view_top_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
