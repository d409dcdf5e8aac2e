/*
 * Binds the activity_feedback layout to a submit button, a feedback card, a content input and an
 * included header. inflate hands the root to bind. bind looks up the four ids in sequence, wraps
 * the header view through IncWalletHeadBinding and builds the binding. A missing view stops the
 * sequence and raises a NullPointerException with that view's resource name.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final CardView feedbackCard;

  @NonNull
  public final EditText contentEdit;

  /**
   * Nested binding made from the view under R.id.inc_head.
   */
  @NonNull
  public final IncWalletHeadBinding headBinding;

  /**
   * Stores each argument without checks; head is kept as headBinding.
   */
  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button submitButton, @NonNull CardView feedbackCard, @NonNull EditText contentEdit,
      @NonNull IncWalletHeadBinding head) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.feedbackCard = feedbackCard;
    this.contentEdit = contentEdit;
    this.headBinding = head;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root parent-based layout params while leaving it
    // unattached.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // addView on parent requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so the code after the block can report exactly the id
    // that failed.
    missingId: {
      id = R.id.btn_submit;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.card_feedback;
      CardView feedbackCard = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCard == null) {
        break missingId;
      }

      id = R.id.edt_content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      // The header is looked up last here, so its nested bind runs only after the other three
      // views are confirmed.
      id = R.id.inc_head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      IncWalletHeadBinding binding_head = IncWalletHeadBinding.bind(head);

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, submitButton, feedbackCard,
          contentEdit, binding_head);
    }
    // Converts the failing numeric id to its resource name, e.g. a missing card_feedback is
    // reported by that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
