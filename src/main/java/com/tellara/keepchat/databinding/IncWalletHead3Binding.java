/*
 * Binds a header bar with a progress bar, a back text, two right-side texts, a title, a status
 * view and one more view, all inside a ConstraintLayout root. Each field keeps a single name, and
 * there are no aliases. bind looks up six child IDs in order, starting with the progress bar, and
 * uses the root as headLayout. It passes everything to the constructor only when all are present
 * and otherwise throws with the first missing ID's resource name.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class IncWalletHead3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView headBack;

  @NonNull
  public final TextView headRight;

  @NonNull
  public final TextView headRight2;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final View headStatus;

  @NonNull
  public final View headUi;

  public IncWalletHead3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingBar, @NonNull TextView headBack, @NonNull TextView headRight,
      @NonNull TextView headRight2, @NonNull TextView title, @NonNull ConstraintLayout headLayout,
      @NonNull View headStatus, @NonNull View headUi) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.headBack = headBack;
    this.headRight = headRight;
    this.headRight2 = headRight2;
    this.title = title;
    this.headLayout = headLayout;
    this.headStatus = headStatus;
    this.headUi = headUi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncWalletHead3Binding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the most recent lookup, so the error path can name it. For
    // example, with pb_load and txv_head_back present but txv_head_right missing, the exception
    // message carries the resource name of txv_head_right.
    missingId: {
      // pb_load is looked up first, so a layout without it is reported before any other missing
      // child.
      id = R.id.pb_load;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.txv_head_back;
      TextView headBack = ViewBindings.findChildViewById(rootView, id);
      if (headBack == null) {
        break missingId;
      }

      id = R.id.txv_head_right;
      TextView headRight = ViewBindings.findChildViewById(rootView, id);
      if (headRight == null) {
        break missingId;
      }

      // The second right-side text is looked up as txv_head_right_2, so the layout must declare
      // that exact ID.
      id = R.id.txv_head_right_2;
      TextView headRight2 = ViewBindings.findChildViewById(rootView, id);
      if (headRight2 == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // headLayout is the cast root and therefore the same object as rootView; a root of another
      // type throws ClassCastException at this point.
      ConstraintLayout headLayout = (ConstraintLayout) rootView;

      id = R.id.view_head_status;
      View headStatus = ViewBindings.findChildViewById(rootView, id);
      if (headStatus == null) {
        break missingId;
      }

      id = R.id.view_head_ui;
      View headUi = ViewBindings.findChildViewById(rootView, id);
      if (headUi == null) {
        break missingId;
      }

      return new IncWalletHead3Binding((ConstraintLayout) rootView, loadingBar, headBack, headRight,
          headRight2, title, headLayout, headStatus, headUi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
