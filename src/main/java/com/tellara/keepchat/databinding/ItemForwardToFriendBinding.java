/*
 * Binds an item layout with a ConstraintLayout root to eight children: an icon ImageView, four
 * text views (multiple, name, first-name and top-divider) and three Views (bottom-divider,
 * image-head and item). bind looks up all eight in a fixed sequence, each guarded by a single-line
 * null check that breaks to a shared error path. It builds the holder only when every lookup
 * succeeds.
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

public final class ItemForwardToFriendBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final View item;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView multiple;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nameFirst;

    @NonNull
    public final TextView topDivider;

    @NonNull
    public final View imageHead;

    /**
     * Parameter order follows the lookup order in bind, not the field order; for example item is
     * the last argument but the second field declared.
     */
    public ItemForwardToFriendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageIcon,
                                      @NonNull TextView multiple, @NonNull TextView name,
                                      @NonNull TextView nameFirst, @NonNull TextView topDivider,
                                      @NonNull View bottomDivider,
                                      @NonNull View imageHead,
                                      @NonNull View item) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.multiple = multiple;
        this.name = name;
        this.nameFirst = nameFirst;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.imageHead = imageHead;
        this.item = item;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemForwardToFriendBinding bind(@NonNull View rootView) {
        // Records which lookup is in progress; if view_bottom_divider is absent, id equals
        // R.id.view_bottom_divider when the throw below runs, and later lookups are never
        // attempted.
        int id;
        missingId:
        {
            id = R.id.imv_image_icon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, R.id.imv_image_icon);
            if (imageIcon == null) { break missingId; }

            id = R.id.txv_multiple;
            TextView multiple = ViewBindings.findChildViewById(rootView, R.id.txv_multiple);
            if (multiple == null) { break missingId; }

            id = R.id.txv_name;
            TextView name = ViewBindings.findChildViewById(rootView, R.id.txv_name);
            if (name == null) { break missingId; }

            id = R.id.txv_name_first;
            TextView nameFirst = ViewBindings.findChildViewById(rootView, R.id.txv_name_first);
            if (nameFirst == null) { break missingId; }

            id = R.id.txv_top_divider;
            // The top divider is typed as TextView while the bottom divider is a plain View, so a
            // view of another class at txv_top_divider fails with ClassCastException at this
            // assignment rather than the missing-id path.
            TextView topDivider = ViewBindings.findChildViewById(rootView, R.id.txv_top_divider);
            if (topDivider == null) { break missingId; }

            id = R.id.view_bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, R.id.view_bottom_divider);
            if (bottomDivider == null) { break missingId; }

            id = R.id.view_image_head;
            View imageHead = ViewBindings.findChildViewById(rootView, R.id.view_image_head);
            if (imageHead == null) { break missingId; }

            id = R.id.view_item;
            View item = ViewBindings.findChildViewById(rootView, R.id.view_item);
            if (item == null) { break missingId; }

            // Reached only after all eight checks pass; the cast requires a ConstraintLayout root.
            return new ItemForwardToFriendBinding((ConstraintLayout) rootView, imageIcon, multiple, name, nameFirst, topDivider,
                    bottomDivider, imageHead, item);
        }
        // Converts the recorded id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
