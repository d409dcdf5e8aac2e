/*
 * Gives typed access to a ConstraintLayout row with a Group, three text views, four more plain
 * views, a CUserHeadView and an item view. bind resolves these ten ids in a fixed order and only
 * then casts the root and calls the constructor. The first id whose lookup returns null ends the
 * search and is named in a NullPointerException. Fields are final, so a binding keeps the same
 * views for its lifetime.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ItemContentSearchFriendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group is found by id like any other child; holding it lets callers change
     * the visibility of the views it references in one call.
     */
    @NonNull
    public final Group groupTop;

    @NonNull
    public final TextView txvCommit;

    @NonNull
    public final TextView txvName;

    @NonNull
    public final TextView txvTypeName;

    @NonNull
    public final View viewBottom;

    @NonNull
    public final View viewDivider;

    @NonNull
    public final View viewDivider2;

    @NonNull
    public final View viewDividerTop;

    @NonNull
    public final CUserHeadView viewImageHead;

    @NonNull
    public final View viewItem;

    /**
     * Takes eleven arguments in the same order bind passes them; swapping two arguments of the
     * same type, such as the four View ones, would compile but bind the wrong views.
     */
    public ItemContentSearchFriendBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupTop,
            @NonNull TextView txvCommit, @NonNull TextView txvName, @NonNull TextView txvTypeName,
            @NonNull View viewBottom, @NonNull View viewDivider, @NonNull View viewDivider2,
            @NonNull View viewDividerTop, @NonNull CUserHeadView viewImageHead, @NonNull View viewItem) {
        this.rootView = rootView;
        this.groupTop = groupTop;
        this.txvCommit = txvCommit;
        this.txvName = txvName;
        this.txvTypeName = txvTypeName;
        this.viewBottom = viewBottom;
        this.viewDivider = viewDivider;
        this.viewDivider2 = viewDivider2;
        this.viewDividerTop = viewDividerTop;
        this.viewImageHead = viewImageHead;
        this.viewItem = viewItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The cast of the root to ConstraintLayout comes after the ten lookups, so a wrong root type
     * surfaces as ClassCastException only when all ten children exist.
     */
    @NonNull
    public static ItemContentSearchFriendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.group_top;
            Group groupTop = ViewBindings.findChildViewById(rootView, id);
            if (groupTop == null) {
                break missingId;
            }

            id = R.id.txv_commit;
            TextView txvCommit = ViewBindings.findChildViewById(rootView, id);
            if (txvCommit == null) {
                break missingId;
            }

            id = R.id.txv_name;
            TextView txvName = ViewBindings.findChildViewById(rootView, id);
            if (txvName == null) {
                break missingId;
            }

            id = R.id.txv_type_name;
            TextView txvTypeName = ViewBindings.findChildViewById(rootView, id);
            if (txvTypeName == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The id is view_divider_2 while the field is viewDivider2; if view_divider is found
            // but view_divider_2 is absent, id holds the view_divider_2 id at the throw and the
            // last three lookups never run.
            id = R.id.view_divider_2;
            View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider2 == null) {
                break missingId;
            }

            id = R.id.view_divider_top;
            View viewDividerTop = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerTop == null) {
                break missingId;
            }

            id = R.id.view_image_head;
            CUserHeadView viewImageHead = ViewBindings.findChildViewById(rootView, id);
            if (viewImageHead == null) {
                break missingId;
            }

            id = R.id.view_item;
            View viewItem = ViewBindings.findChildViewById(rootView, id);
            if (viewItem == null) {
                break missingId;
            }

            return new ItemContentSearchFriendBinding((ConstraintLayout) rootView, groupTop, txvCommit, txvName,
                    txvTypeName, viewBottom, viewDivider, viewDivider2, viewDividerTop, viewImageHead, viewItem);
        }
        // Resolves the failed id to its resource name for the message; an id missing from the
        // resources throws Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
