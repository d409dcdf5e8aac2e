/*
 * Holds typed references to the views of the activity_im_group_manager layout: an icon, the
 * included header, a RecyclerView and two hint labels. inflate builds the tree and passes its root
 * to bind. bind resolves each child in a fixed order and either returns the binding or throws,
 * naming the first id that is missing.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityImGroupManagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView managerIcon;

  @NonNull
  public final IncWalletHeadBinding includedHead;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView managerHint;

  @NonNull
  public final TextView managerHint2;

  public ActivityImGroupManagerBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView managerIcon, @NonNull IncWalletHeadBinding includedHead,
      @NonNull RecyclerView recyclerView, @NonNull TextView managerHint,
      @NonNull TextView managerHint2) {
    this.root = root;
    this.managerIcon = managerIcon;
    this.includedHead = includedHead;
    this.recyclerView = recyclerView;
    this.managerHint = managerHint;
    this.managerHint2 = managerHint2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityImGroupManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImGroupManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from parent but does not attach the view. Attachment
    // happens only through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_im_group_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImGroupManagerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the id that
    // was not found.
    missingId: {
      id = R.id.imv_manager_icon;
      ImageView managerIcon = ViewBindings.findChildViewById(rootView, id);
      if (managerIcon == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is bound through its own binding class; any failure there throws from that
      // call, not through the missing-id message below.
      IncWalletHeadBinding includedHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txv_manager_hint;
      TextView managerHint = ViewBindings.findChildViewById(rootView, id);
      if (managerHint == null) {
        break missingId;
      }

      id = R.id.txv_manager_hint_2;
      TextView managerHint2 = ViewBindings.findChildViewById(rootView, id);
      if (managerHint2 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's outer view is not a
      // ConstraintLayout. That happens only after all five lookups succeed.
      return new ActivityImGroupManagerBinding((ConstraintLayout) rootView, managerIcon,
          includedHead, recyclerView, managerHint, managerHint2);
    }
    // Example: if txv_manager_hint is found but txv_manager_hint_2 is missing, the message names
    // txv_manager_hint_2, and no partly filled binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
