/*
 * Resolves seven child views of a ConstraintLayout row by resource id (one ImageView, three
 * TextViews and three plain Views) and keeps them with the root in final fields. bind looks them
 * up in a fixed order and hands all of them to the constructor. The first lookup that returns null
 * ends the search and throws a NullPointerException whose message carries that id's resource name.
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

public final class ItemSettingBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView iconRightImage;

  @NonNull public final TextView contentText;

  @NonNull public final TextView titleText;

  @NonNull public final TextView title1Text;

  @NonNull public final View bottomDividerView;

  @NonNull public final View itemView;

  @NonNull public final View topDividerView;

  /**
   * Eight arguments are stored one to one; bind passes them in the same order, so the two must
   * change together.
   */
  public ItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconRightImage, @NonNull TextView contentText,
      @NonNull TextView titleText, @NonNull TextView title1Text,
      @NonNull View bottomDividerView, @NonNull View itemView, @NonNull View topDividerView) {
    this.rootView = rootView;
    this.iconRightImage = iconRightImage;
    this.contentText = contentText;
    this.titleText = titleText;
    this.title1Text = title1Text;
    this.bottomDividerView = bottomDividerView;
    this.itemView = itemView;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: right icon, content, title, title_1, bottom divider, item, top divider. A
    // layout lacking both txv_title and view_item reports only txv_title.
    missingId: {
      id = R.id.imv_icon_right;
      ImageView iconRightImage = ViewBindings.findChildViewById(rootView, id);
      if (iconRightImage == null) {
        break missingId;
      }

      id = R.id.txv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.txv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txv_title_1;
      TextView title1Text = ViewBindings.findChildViewById(rootView, id);
      if (title1Text == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider;
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.view_item;
      View itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      // The root cast succeeds only for a ConstraintLayout, and it runs only after every child
      // lookup has passed.
      return new ItemSettingBinding((ConstraintLayout) rootView, iconRightImage, contentText,
          titleText, title1Text, bottomDividerView, itemView, topDividerView);
    }
    // id here is the last value set before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
