/*
 * Binds the activity_scan_result layout, exposing only a nested head binding and the txv_data
 * TextView. inflate creates the tree and calls bind. bind finds inc_head, then txv_data, and
 * either builds the instance or throws with the resource name of the first one absent.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityScanResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final TextView txvData;

  public ActivityScanResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvData) {
    this.rootView = rootView;
    this.incHead = incHead;
    this.txvData = txvData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null; the root is added with parent.addView
   * after inflating unattached.
   */
  @NonNull
  public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If inc_head is missing, txv_data is never looked up and the error names inc_head.
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // An exception from this nested bind propagates from here before txv_data is checked.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.txv_data;
      TextView txvData = ViewBindings.findChildViewById(rootView, id);
      if (txvData == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups succeed.
      return new ActivityScanResultBinding((ConstraintLayout) rootView, binding_incHead, txvData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
