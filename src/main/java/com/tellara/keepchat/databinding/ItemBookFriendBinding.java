/*
 * Gives typed access to the children of a ConstraintLayout row with three text views, a bottom
 * divider view, a CUserHeadView and an item view. bind resolves the six ids in turn and builds the
 * binding only when all are present; otherwise it throws with the name of the first absent id.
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

public final class ItemBookFriendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView txvName;

    @NonNull
    public final TextView txvOnlineStatus;

    @NonNull
    public final TextView txvTopDivider;

    @NonNull
    public final View viewBottomDivider;

    @NonNull
    public final CUserHeadView viewImageHead;

    @NonNull
    public final View viewItem;

    public ItemBookFriendBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txvName,
            @NonNull TextView txvOnlineStatus, @NonNull TextView txvTopDivider, @NonNull View viewBottomDivider,
            @NonNull CUserHeadView viewImageHead, @NonNull View viewItem) {
        this.rootView = rootView;
        this.txvName = txvName;
        this.txvOnlineStatus = txvOnlineStatus;
        this.txvTopDivider = txvTopDivider;
        this.viewBottomDivider = viewBottomDivider;
        this.viewImageHead = viewImageHead;
        this.viewItem = viewItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a ConstraintLayout that contains the six children below; the cast happens
     * last, after every lookup has returned a view.
     */
    @NonNull
    public static ItemBookFriendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.txv_name;
            // A lookup returns null when no view under the root has the id, while a view of a
            // different class than the variable fails the assignment with ClassCastException
            // instead.
            TextView txvName = ViewBindings.findChildViewById(rootView, id);
            if (txvName == null) {
                break missingId;
            }

            id = R.id.txv_online_status;
            TextView txvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
            if (txvOnlineStatus == null) {
                break missingId;
            }

            id = R.id.txv_top_divider;
            TextView txvTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (txvTopDivider == null) {
                break missingId;
            }

            id = R.id.view_bottom_divider;
            View viewBottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomDivider == null) {
                break missingId;
            }

            id = R.id.view_image_head;
            // The found view goes into a CUserHeadView variable with no check beyond that cast, so
            // the layout must declare that type or a subclass under this id.
            CUserHeadView viewImageHead = ViewBindings.findChildViewById(rootView, id);
            if (viewImageHead == null) {
                break missingId;
            }

            id = R.id.view_item;
            View viewItem = ViewBindings.findChildViewById(rootView, id);
            if (viewItem == null) {
                break missingId;
            }

            return new ItemBookFriendBinding((ConstraintLayout) rootView, txvName, txvOnlineStatus, txvTopDivider,
                    viewBottomDivider, viewImageHead, viewItem);
        }
        // Example: with txv_top_divider absent, id still holds that id here, and the message ends
        // with its full resource name; an id unknown to the resources makes getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
