/*
 * Binds fragment_recover_press_dialog, a CardView root that contains a ConstraintLayout Group, a
 * DrawHookView and three TextViews. inflate creates the tree and calls bind. bind finds the five
 * children in order and passes them to the constructor, which stores them in public final fields.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.DrawHookView;
import com.qyxt.qyxim.R;

public final class FragmentRecoverPressDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * A ConstraintLayout Group applies visibility to all the views it references, so setting it on
   * pressGroup shows or hides those views together.
   */
  @NonNull
  public final Group pressGroup;

  @NonNull
  public final DrawHookView hookView;

  /**
   * Despite its name, imvClose holds the TextView found under txv_hint.
   */
  @NonNull
  public final TextView imvClose;

  /**
   * Despite its name, txvIdCopy holds the TextView found under txv_press.
   */
  @NonNull
  public final TextView txvIdCopy;

  @NonNull
  public final TextView unitText;

  public FragmentRecoverPressDialogBinding(@NonNull CardView rootView,
      @NonNull Group pressGroup, @NonNull DrawHookView hookView, @NonNull TextView hintText,
      @NonNull TextView pressText, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.pressGroup = pressGroup;
    this.hookView = hookView;
    this.imvClose = hintText;
    this.txvIdCopy = pressText;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoverPressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true; in
    // that case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_recover_press_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoverPressDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order group_press, hook_view, txv_hint, txv_press, txv_unit. The first
    // missing one exits the block, and id keeps its value for the error message.
    missingId: {
      id = R.id.group_press;
      Group pressGroup = ViewBindings.findChildViewById(rootView, id);
      if (pressGroup == null) {
        break missingId;
      }

      id = R.id.hook_view;
      DrawHookView hookView = ViewBindings.findChildViewById(rootView, id);
      if (hookView == null) {
        break missingId;
      }

      id = R.id.txv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.txv_press;
      TextView pressText = ViewBindings.findChildViewById(rootView, id);
      if (pressText == null) {
        break missingId;
      }

      id = R.id.txv_unit;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a CardView.
      return new FragmentRecoverPressDialogBinding((CardView) rootView, pressGroup, hookView,
          hintText, pressText, unitText);
    }
    // The exception message carries the full resource name of the missing view, such as
    // package:id/txv_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
