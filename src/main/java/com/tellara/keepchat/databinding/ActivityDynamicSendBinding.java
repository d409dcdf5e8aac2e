/*
 * Binds the activity_dynamic_send layout to a content input, an included header and a recycler
 * view. inflate loads the layout and passes the root to bind. bind finds the three children in
 * order and wraps the header in a nested binding. If any is missing, it throws a
 * NullPointerException naming the first id not found.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

/**
 * Bindings for activity_dynamic_send. headBinding wraps the included header through
 * IncSettingHeadBinding, not IncWalletHeadBinding.
 */
public final class ActivityDynamicSendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final IncSettingHeadBinding headBinding;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes the views as given; only bind checks that each was found.
   */
  public ActivityDynamicSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText contentEdit, @NonNull IncSettingHeadBinding head,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentEdit = contentEdit;
    this.headBinding = head;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is not attached during inflation.
    View root = inflater.inflate(R.layout.activity_dynamic_send, parent, false);
    // Attaching with a null parent would fail on addView, so a true flag requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicSendBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order edt_content, inc_head, recycler_view; the first null breaks out
    // with id still set to that view's id.
    missingId: {
      id = R.id.edt_content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Header binding happens as soon as inc_head is found, before recycler_view is checked.
      IncSettingHeadBinding binding_head = IncSettingHeadBinding.bind(head);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a ConstraintLayout.
      return new ActivityDynamicSendBinding((ConstraintLayout) rootView, contentEdit,
          binding_head, recyclerView);
    }
    // Only a break reaches here; the resource name, for example the full name of recycler_view,
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
