/*
 * Binds a camera layout's close button, camera switch button, custom record button and PreviewView
 * to final fields. inflate builds the tree and hands its root to bind. bind looks up the four
 * children in a fixed order and constructs the binding only if all of them are present. The first
 * child that is absent stops the process with a NullPointerException carrying that child's
 * resource name.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.CircleProgressButtonView;
import com.qyxt.qyxim.R;

public final class ActivityConvCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final ImageView imvSwitchCamera;

  /**
   * Typed as the custom CircleProgressButtonView, so the view under record_view has to be that
   * class or a subclass of it.
   */
  @NonNull
  public final CircleProgressButtonView recordView;

  @NonNull
  public final PreviewView viewFinder;

  public ActivityConvCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvClose,
      @NonNull ImageView imvSwitchCamera, @NonNull CircleProgressButtonView recordView,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.imvClose = imvClose;
    this.imvSwitchCamera = imvSwitchCamera;
    this.recordView = recordView;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching is done separately, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_conv_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvCameraBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it identifies exactly the child that was
    // not found.
    missingId: {
      id = R.id.imv_close;
      ImageView imvClose = ViewBindings.findChildViewById(rootView, id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.imv_switch_camera;
      ImageView imvSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (imvSwitchCamera == null) {
        break missingId;
      }

      id = R.id.record_view;
      // findChildViewById returns a generic type, so a view of the wrong class under this id fails
      // with ClassCastException at this assignment, not with the missing-view error.
      CircleProgressButtonView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new ActivityConvCameraBinding((ConstraintLayout) rootView, imvClose, imvSwitchCamera,
          recordView, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing id by name, e.g. the imv_switch_camera resource name if only the
    // close button was found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
