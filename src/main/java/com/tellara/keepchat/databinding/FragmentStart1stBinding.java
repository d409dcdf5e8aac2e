/*
 * Binds the fragment_start1st layout, a ConstraintLayout root holding a guide title and a guide
 * message, so callers reach both text views without lookups of their own. inflate builds the tree
 * detached, adds it to parent only on request, then delegates to bind. bind checks txv_guide_msg
 * before txv_guide_title and throws on the first one it cannot find.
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

public final class FragmentStart1stBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView txvGuideMsg;

  @NonNull
  public final TextView txvGuideTitle;

  public FragmentStart1stBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txvGuideMsg, @NonNull TextView txvGuideTitle) {
    this.rootView = rootView;
    this.txvGuideMsg = txvGuideMsg;
    this.txvGuideTitle = txvGuideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStart1stBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root equal to the layout's top view, the view bind expects. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_start1st, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStart1stBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.txv_guide_msg;
      TextView txvGuideMsg = ViewBindings.findChildViewById(rootView, id);
      if (txvGuideMsg == null) {
        break missingId;
      }

      id = R.id.txv_guide_title;
      TextView txvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (txvGuideTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here even when both text views were found.
      return new FragmentStart1stBinding((ConstraintLayout) rootView, txvGuideMsg, txvGuideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
