/*
 * Binds a list row with one image, four texts and three plain views inside a ConstraintLayout
 * root. bind looks up eight child IDs in a fixed order and builds the binding only after all are
 * found. A missing child stops the search and raises a NullPointerException naming that ID. Unlike
 * the header bindings, no field refers to the root other than rootView, and each field holds a
 * distinct lookup result.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemAddFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * icon holds the ImageView found under image_icon.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView addContact;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView showNameFirst;

  /**
   * imageHead, item and topDivider are typed only as View, so callers needing a more specific type
   * must cast.
   */
  @NonNull
  public final View imageHead;

  @NonNull
  public final View item;

  @NonNull
  public final View topDivider;

  public ItemAddFriendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView addContact, @NonNull TextView content, @NonNull TextView name,
      @NonNull TextView showNameFirst, @NonNull View imageHead, @NonNull View item,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.icon = icon;
    this.addContact = addContact;
    this.content = content;
    this.name = name;
    this.showNameFirst = showNameFirst;
    this.imageHead = imageHead;
    this.item = item;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddFriendBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id names it. For example, if image_icon, txv_add_contact
    // and txv_content are found but txv_name is not, the message names txv_name, and
    // txv_show_name_first and the later IDs are never searched.
    missingId: {
      id = R.id.image_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.txv_add_contact;
      TextView addContact = ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      id = R.id.txv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.txv_show_name_first;
      TextView showNameFirst = ViewBindings.findChildViewById(rootView, id);
      if (showNameFirst == null) {
        break missingId;
      }

      id = R.id.view_image_head;
      View imageHead = ViewBindings.findChildViewById(rootView, id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.view_item;
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups succeed, so a wrong root type surfaces
      // as ClassCastException only for a row whose children are all present.
      return new ItemAddFriendBinding((ConstraintLayout) rootView, icon, addContact, content, name,
          showNameFirst, imageHead, item, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
