/*
 * Binds an item layout with a ConstraintLayout root to a name TextView, a bottom-divider View, a
 * CUserHeadView and an item View. bind looks them up in that order, breaking to a shared error
 * path on the first null. It builds the holder only when all four are present; otherwise it throws
 * NullPointerException carrying the resource name of the missing id.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ItemGroupChatBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final CUserHeadView imageHead;

    @NonNull
    public final View item;

    @NonNull
    public final TextView name;

    /**
     * Takes name first, ahead of bottomDivider, imageHead and item, unlike the field order where
     * name is declared last.
     */
    public ItemGroupChatBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
                                @NonNull View bottomDivider, @NonNull CUserHeadView imageHead, @NonNull View item) {
        this.rootView = rootView;
        this.name = name;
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
    public static ItemGroupChatBinding bind(@NonNull View rootView) {
        // Set before each lookup; with view_item absent, the three earlier lookups succeed and the
        // message names view_item.
        int id;
        missingId:
        {
            id = R.id.txv_name;
            TextView name = ViewBindings.findChildViewById(rootView, R.id.txv_name);
            if (name == null) {
                break missingId;
            }

            id = R.id.view_bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, R.id.view_bottom_divider);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.view_image_head;
            // Declared as CUserHeadView, so a view of another class at view_image_head fails with
            // ClassCastException at this assignment rather than taking the missing-id path.
            CUserHeadView imageHead = ViewBindings.findChildViewById(rootView, R.id.view_image_head);
            if (imageHead == null) {
                break missingId;
            }

            id = R.id.view_item;
            View item = ViewBindings.findChildViewById(rootView, R.id.view_item);
            if (item == null) {
                break missingId;
            }

            return new ItemGroupChatBinding((ConstraintLayout) rootView, name, bottomDivider, imageHead, item);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
