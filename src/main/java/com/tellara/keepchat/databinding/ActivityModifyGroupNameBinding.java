/*
 * Binds the activity_modify_group_name layout, whose only bound child is an included header
 * wrapped in IncSettingHeadBinding. inflate builds the tree and calls bind. bind finds inc_head
 * under the root and either returns the binding or throws a NullPointerException naming that id.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityModifyGroupNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as IncSettingHeadBinding, unlike the IncWalletHeadBinding headers of the other layouts;
   * widgets inside the header are reached through this object's fields.
   */
  @NonNull
  public final IncSettingHeadBinding incHead;

  public ActivityModifyGroupNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncSettingHeadBinding incHead) {
    this.rootView = rootView;
    this.incHead = incHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the inflated root is returned, and it is attached below
    // only on request.
    View root = inflater.inflate(R.layout.activity_modify_group_name, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyGroupNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // With a single lookup, any failure in this block reports inc_head.
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncSettingHeadBinding binding_incHead = IncSettingHeadBinding.bind(incHead);

      // Requires the layout root to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new ActivityModifyGroupNameBinding((ConstraintLayout) rootView, binding_incHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
