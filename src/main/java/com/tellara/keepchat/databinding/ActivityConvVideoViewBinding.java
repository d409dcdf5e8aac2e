/*
 * Turns the activity_conv_video_view layout into a set of typed, final view fields. Either inflate
 * method loads the layout and passes its root to bind. bind looks up five required children by id
 * and gives them to the constructor. If any id is not found under the root, bind stops at the
 * first missing one and throws a NullPointerException that names it, so a returned binding never
 * holds a null view.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.CustomVideoView;
import com.qyxt.qyxim.R;

public final class ActivityConvVideoViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final ImageView videoStartImage;

  @NonNull
  public final CustomVideoView videoView;

  /**
   * Stores the views as given and checks nothing; bind calls it only after every lookup has
   * succeeded.
   */
  public ActivityConvVideoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView closeText, @NonNull TextView downloadText, @NonNull ProgressBar loadProgress,
      @NonNull ImageView videoStartImage, @NonNull CustomVideoView videoView) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.downloadText = downloadText;
    this.loadProgress = loadProgress;
    this.videoStartImage = videoStartImage;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params from parent
    // without adding the view; the add happens separately below.
    View root = inflater.inflate(R.layout.activity_conv_video_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvVideoViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found; e.g. if pb_load is absent, id holds R.id.pb_load and the views already found are
    // dropped.
    missingId: {
      id = R.id.imv_close;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.imv_download;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.pb_load;
      ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.video_start;
      ImageView videoStartImage = ViewBindings.findChildViewById(rootView, id);
      if (videoStartImage == null) {
        break missingId;
      }

      id = R.id.video_view;
      CustomVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityConvVideoViewBinding((RelativeLayout) rootView, closeText, downloadText,
          loadProgress, videoStartImage, videoView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
