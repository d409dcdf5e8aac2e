/*
 * Binds a ConstraintLayout-rooted layout holding a DrawHookView, a ProgressBar, a TextView and a
 * plain View to final fields. Only bind is offered, so the caller must obtain the inflated root
 * view first and pass it in. bind looks up the four ids in order and either builds the holder or
 * throws naming the first id not found.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.DrawHookView;
import com.qyxt.qyxim.R;

public final class FragmentLoadingDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawHookView hookView;

  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final TextView txvLoadDialog;

  @NonNull
  public final View viewLoad;

  public FragmentLoadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawHookView hookView, @NonNull ProgressBar pbLoad,
      @NonNull TextView txvLoadDialog, @NonNull View viewLoad) {
    this.rootView = rootView;
    this.hookView = hookView;
    this.pbLoad = pbLoad;
    this.txvLoadDialog = txvLoadDialog;
    this.viewLoad = viewLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On the first missing view, control leaves this block with id set to that view's id. For
    // example, a tree lacking only view_load passes the first three lookups and reports view_load.
    missingId: {
      id = R.id.hook_view;
      DrawHookView hookView = ViewBindings.findChildViewById(rootView, id);
      if (hookView == null) {
        break missingId;
      }

      id = R.id.pb_load;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.txv_load_dialog;
      TextView txvLoadDialog = ViewBindings.findChildViewById(rootView, id);
      if (txvLoadDialog == null) {
        break missingId;
      }

      id = R.id.view_load;
      View viewLoad = ViewBindings.findChildViewById(rootView, id);
      if (viewLoad == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown after all lookups pass.
      return new FragmentLoadingDialogBinding((ConstraintLayout) rootView, hookView, pbLoad,
          txvLoadDialog, viewLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
