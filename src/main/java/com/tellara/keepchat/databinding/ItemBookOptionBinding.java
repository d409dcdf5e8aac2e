/*
 * Gives typed access to the children of a ConstraintLayout row built from two image views, a count
 * text and three plain views. Fields are final and set once by the constructor; bind fills them
 * from an inflated row, checking each id in order and failing on the first one missing.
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

public final class ItemBookOptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imvAddFriend;

    @NonNull
    public final ImageView imvGroupFriend;

    @NonNull
    public final TextView txvApplyCount;

    @NonNull
    public final View viewAddFriend;

    @NonNull
    public final View viewDivider;

    @NonNull
    public final View viewGroupFriend;

    /**
     * Stores the arguments as given; only bind checks them for null.
     */
    public ItemBookOptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvAddFriend,
            @NonNull ImageView imvGroupFriend, @NonNull TextView txvApplyCount, @NonNull View viewAddFriend,
            @NonNull View viewDivider, @NonNull View viewGroupFriend) {
        this.rootView = rootView;
        this.imvAddFriend = imvAddFriend;
        this.imvGroupFriend = imvGroupFriend;
        this.txvApplyCount = txvApplyCount;
        this.viewAddFriend = viewAddFriend;
        this.viewDivider = viewDivider;
        this.viewGroupFriend = viewGroupFriend;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookOptionBinding bind(@NonNull View rootView) {
        int id;
        // id is declared outside the label so its last value survives the break and can name the
        // missing view in the message.
        missingId: {
            id = R.id.imv_add_friend;
            ImageView imvAddFriend = ViewBindings.findChildViewById(rootView, id);
            if (imvAddFriend == null) {
                break missingId;
            }

            id = R.id.imv_group_friend;
            ImageView imvGroupFriend = ViewBindings.findChildViewById(rootView, id);
            if (imvGroupFriend == null) {
                break missingId;
            }

            // Example: if both image views resolve but txv_apply_count is absent, the block exits
            // here and the three view ids after it are never searched, even if they are absent as
            // well.
            id = R.id.txv_apply_count;
            TextView txvApplyCount = ViewBindings.findChildViewById(rootView, id);
            if (txvApplyCount == null) {
                break missingId;
            }

            id = R.id.view_add_friend;
            View viewAddFriend = ViewBindings.findChildViewById(rootView, id);
            if (viewAddFriend == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            id = R.id.view_group_friend;
            View viewGroupFriend = ViewBindings.findChildViewById(rootView, id);
            if (viewGroupFriend == null) {
                break missingId;
            }

            return new ItemBookOptionBinding((ConstraintLayout) rootView, imvAddFriend, imvGroupFriend, txvApplyCount,
                    viewAddFriend, viewDivider, viewGroupFriend);
        }
        // getResourceName throws Resources.NotFoundException for an id not present in the
        // resources, so that exception, not the NullPointerException, would surface then.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
