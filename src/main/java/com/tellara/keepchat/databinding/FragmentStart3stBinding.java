/*
 * Binds the fragment_start3st layout, a ConstraintLayout root with a login button and guide title
 * and message text views. inflate creates the tree detached, attaches it to parent when asked, and
 * passes the root to bind. bind resolves btn_login_experience, then txv_guide_msg, then
 * txv_guide_title, and stops at the first id it cannot find. A binding is built only after all
 * three are present, so every field refers to a live view.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class FragmentStart3stBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnLoginExperience;

  @NonNull
  public final TextView txvGuideMsg;

  @NonNull
  public final TextView txvGuideTitle;

  public FragmentStart3stBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLoginExperience, @NonNull TextView txvGuideMsg,
      @NonNull TextView txvGuideTitle) {
    this.rootView = rootView;
    this.btnLoginExperience = btnLoginExperience;
    this.txvGuideMsg = txvGuideMsg;
    this.txvGuideTitle = txvGuideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStart3stBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes root the layout's top view, which bind needs. When attachToParent
    // is true, parent must be non-null before addView.
    View root = inflater.inflate(R.layout.fragment_start3st, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStart3stBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_login_experience;
      Button btnLoginExperience = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginExperience == null) {
        break missingId;
      }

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

      // The root is cast without a type check and must be a ConstraintLayout, or this line throws
      // ClassCastException.
      return new FragmentStart3stBinding((ConstraintLayout) rootView, btnLoginExperience,
          txvGuideMsg, txvGuideTitle);
    }
    // The order of checks decides the message. With the login button and the title both absent, it
    // names btn_login_experience and never reaches the text views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
