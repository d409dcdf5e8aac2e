/*
 * Binds the press-dialog layout's image, list and option card into final fields. inflate creates
 * the view tree and calls bind, which looks up three children by ID and reuses the root itself as
 * the container field, so that field can never be missing. Any absent child raises a
 * NullPointerException naming its resource.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

/**
 * Binds fragment_conv_press_dialog. rootView and containerLayout are the same view object.
 */
public final class FragmentConvPressDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imvView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final CardView optionCard;

  public FragmentConvPressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imvView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlytRoot, @NonNull CardView viewOption) {
    this.rootView = rootView;
    this.imvView = imvView;
    this.recyclerView = recyclerView;
    this.containerLayout = rlytRoot;
    this.optionCard = viewOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvPressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; when attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.fragment_conv_press_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvPressDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so the code after the block can report the first ID that
    // returned null.
    missingId: {
      id = R.id.imv_view;
      ImageView imvView = ViewBindings.findChildViewById(rootView, id);
      if (imvView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, and the same cast is done again for the
      // constructor, so a root that is not a RelativeLayout fails with ClassCastException.
      RelativeLayout rlytRoot = (RelativeLayout) rootView;

      id = R.id.view_option;
      CardView viewOption = ViewBindings.findChildViewById(rootView, id);
      if (viewOption == null) {
        break missingId;
      }

      return new FragmentConvPressDialogBinding((RelativeLayout) rootView, imvView, recyclerView,
          rlytRoot, viewOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
