/*
 * Binds the activity_create_group layout to typed fields for its create button, group name input,
 * group image, count text and an included header. Inflating goes through bind, which looks up each
 * required view in a fixed order. It wraps the header view in its own IncWalletHeadBinding. The
 * constructor then receives the results. A missing id ends the lookups at once and is reported by
 * name in a NullPointerException.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityCreateGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button createButton;

  @NonNull
  public final EditText groupNameEdit;

  @NonNull
  public final ImageView groupImage;

  /**
   * Holds the nested binding built from the view under R.id.inc_head, not the raw header view.
   */
  @NonNull
  public final IncWalletHeadBinding headBinding;

  @NonNull
  public final TextView countText;

  /**
   * Assigns the arguments without checking them; the head parameter becomes headBinding.
   */
  public ActivityCreateGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button createButton, @NonNull EditText groupNameEdit,
      @NonNull ImageView groupImage, @NonNull IncWalletHeadBinding head,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.groupNameEdit = groupNameEdit;
    this.groupImage = groupImage;
    this.headBinding = head;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but never attaches here; attaching is left to the
    // branch below so bind always receives the detached root.
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    // A true attachToParent needs a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor call; id always holds the last id
    // tried, which is the missing one.
    missingId: {
      id = R.id.btn_create;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.edt_group_name;
      EditText groupNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupNameEdit == null) {
        break missingId;
      }

      id = R.id.imv_group_image;
      ImageView groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.inc_head;
      // The header is fetched as a plain View because only IncWalletHeadBinding.bind uses it.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header is bound before txv_count is checked, so this nested bind runs even when the
      // count view is later found missing.
      IncWalletHeadBinding binding_head = IncWalletHeadBinding.bind(head);

      id = R.id.txv_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityCreateGroupBinding((ConstraintLayout) rootView, createButton,
          groupNameEdit, groupImage, binding_head, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
