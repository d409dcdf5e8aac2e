/*
 * Binds the activity_force_update layout to five typed views: an update-now text, a status image,
 * and progress, status and unit texts. inflate passes the inflated root to bind. bind finds each
 * child by id in a fixed order and calls the constructor only when all five exist. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityForceUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under R.id.btn_update_now and typed as a TextView.
   */
  @NonNull
  public final TextView updateNowText;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView unitText;

  /**
   * Keeps the given views as they are; bind is what guarantees none is null.
   */
  public ActivityForceUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView updateNowText, @NonNull ImageView statusImage,
      @NonNull TextView progressText, @NonNull TextView statusText, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.updateNowText = updateNowText;
    this.statusImage = statusImage;
    this.progressText = progressText;
    this.statusText = statusText;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent yields matching layout params; attaching is done separately so bind sees
    // the same detached root either way.
    View root = inflater.inflate(R.layout.activity_force_update, parent, false);
    // With attachToParent true, parent must not be null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForceUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Order is btn_update_now, imv_status, txv_progress, txv_status, txv_unit; if imv_status is
    // absent, txv_progress and later ids are never looked up and id reports imv_status.
    missingId: {
      id = R.id.btn_update_now;
      TextView updateNowText = ViewBindings.findChildViewById(rootView, id);
      if (updateNowText == null) {
        break missingId;
      }

      id = R.id.imv_status;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.txv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.txv_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.txv_unit;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout; another root type fails this cast.
      return new ActivityForceUpdateBinding((ConstraintLayout) rootView, updateNowText, statusImage,
          progressText, statusText, unitText);
    }
    // Only a break reaches here; the full resource name of the missing id is added to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
