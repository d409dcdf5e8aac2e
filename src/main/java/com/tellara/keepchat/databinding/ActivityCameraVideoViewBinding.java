/*
 * Binds the video preview layout, whose root is a RelativeLayout holding a confirm button, a close
 * image and a custom video view. inflate creates the layout and passes it to bind. bind requires
 * all three children, reports the first one absent by its resource name, and otherwise returns a
 * binding that holds them in final fields.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.CustomVideoView;
import com.qyxt.qyxim.R;

public final class ActivityCameraVideoViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CustomVideoView videoView;

  /**
   * btnConfirm and imvClose are stored as confirm and close.
   */
  public ActivityCameraVideoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirm, @NonNull ImageView imvClose,
      @NonNull CustomVideoView videoView) {
    this.rootView = rootView;
    this.confirm = btnConfirm;
    this.close = imvClose;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params; attaching happens through addView
    // below when requested.
    View root = inflater.inflate(R.layout.activity_camera_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraVideoViewBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.imv_close;
      ImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.video_view;
      CustomVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, unlike the ConstraintLayout roots of the other screens,
      // or this cast throws ClassCastException.
      return new ActivityCameraVideoViewBinding((RelativeLayout) rootView, btnConfirm, imvClose,
          videoView);
    }
    // If video_view alone is missing, id equals R.id.video_view and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
