/*
 * Binds an item layout with a ConstraintLayout root to four children: a head ImageView, name and
 * first-name text views, and a plain View at view_image_head. bind looks them up in that order and
 * throws NullPointerException naming the first id not found. Otherwise it builds the holder.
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

public final class ItemForwardFriendBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView head;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nameFirst;

    @NonNull
    public final View imageHead;

    /**
     * Arguments follow the same order as the lookups in bind: head, name, nameFirst, then
     * imageHead.
     */
    public ItemForwardFriendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView head,
                                    @NonNull TextView name, @NonNull TextView nameFirst, @NonNull View imageHead) {
        this.rootView = rootView;
        this.head = head;
        this.name = name;
        this.nameFirst = nameFirst;
        this.imageHead = imageHead;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemForwardFriendBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so the error path can name the failing id; if txv_name_first
        // is missing, the message ends with its resource name and view_image_head is never looked
        // up.
        int id;
        missingId:
        {
            id = R.id.imv_head;
            ImageView head = ViewBindings.findChildViewById(rootView, R.id.imv_head);
            if (head == null) {
                break missingId;
            }

            id = R.id.txv_name;
            TextView name = ViewBindings.findChildViewById(rootView, R.id.txv_name);
            if (name == null) {
                break missingId;
            }

            id = R.id.txv_name_first;
            TextView nameFirst = ViewBindings.findChildViewById(rootView, R.id.txv_name_first);
            if (nameFirst == null) {
                break missingId;
            }

            id = R.id.view_image_head;
            // Typed only as View, so any view class at this id satisfies the lookup.
            View imageHead = ViewBindings.findChildViewById(rootView, R.id.view_image_head);
            if (imageHead == null) {
                break missingId;
            }

            // All four children were found; the cast still requires the root itself to be a
            // ConstraintLayout.
            return new ItemForwardFriendBinding((ConstraintLayout) rootView, head, name, nameFirst, imageHead);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
