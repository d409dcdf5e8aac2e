/*
 * Wraps an inflated item layout whose root is a ConstraintLayout and exposes its seven named child
 * views as final fields. The static bind method looks up each child by id in a fixed order and
 * stops at the first one not found. It either builds the holder in one step or throws an exception
 * naming that id. Callers inflate the layout, call bind on its root, then read the fields; getRoot
 * hands back the same root for attaching to a parent.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.tellara.keepchat.view.dynamic.DynamicFileView2;
import com.qyxt.qyxim.R;

public final class ItemDynamicCommentTopBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView createTime;

    @NonNull
    public final DynamicFileView2 dynamicFile;

    @NonNull
    public final TextView like;

    @NonNull
    public final TextView msg;

    @NonNull
    public final TextView share;

    @NonNull
    public final TextView userName;

    @NonNull
    public final CUserHeadView userHead;

    /**
     * Parameters run in a different order from the field declarations: like, msg, share and
     * userName come before dynamicFile and userHead. A direct caller must pass arguments by this
     * signature, not by field order.
     */
    public ItemDynamicCommentTopBinding(@NonNull ConstraintLayout rootView, @NonNull TextView createTime,
                                        @NonNull TextView like, @NonNull TextView msg, @NonNull TextView share,
                                        @NonNull TextView userName, @NonNull DynamicFileView2 dynamicFile,
                                        @NonNull CUserHeadView userHead) {
        this.rootView = rootView;
        this.createTime = createTime;
        this.like = like;
        this.msg = msg;
        this.share = share;
        this.userName = userName;
        this.dynamicFile = dynamicFile;
        this.userHead = userHead;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicCommentTopBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a failed lookup it still holds the id that was not
        // found; for example, if txv_share is absent, id equals R.id.txv_share when control
        // reaches the throw.
        int id;
        // Each break jumps past the return to the error path below; control reaches the
        // constructor only when all seven lookups succeed.
        missingId:
        {
            id = R.id.txv_create_time;
            TextView createTime = ViewBindings.findChildViewById(rootView, R.id.txv_create_time);
            if (createTime == null) {
                break missingId;
            }

            id = R.id.txv_like;
            TextView like = ViewBindings.findChildViewById(rootView, R.id.txv_like);
            if (like == null) {
                break missingId;
            }

            id = R.id.txv_msg;
            TextView msg = ViewBindings.findChildViewById(rootView, R.id.txv_msg);
            if (msg == null) {
                break missingId;
            }

            id = R.id.txv_share;
            TextView share = ViewBindings.findChildViewById(rootView, R.id.txv_share);
            if (share == null) {
                break missingId;
            }

            id = R.id.txv_user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, R.id.txv_user_name);
            if (userName == null) {
                break missingId;
            }

            id = R.id.view_dynamic_file;
            DynamicFileView2 dynamicFile = ViewBindings.findChildViewById(rootView, R.id.view_dynamic_file);
            if (dynamicFile == null) {
                break missingId;
            }

            id = R.id.view_user_head;
            CUserHeadView userHead = ViewBindings.findChildViewById(rootView, R.id.view_user_head);
            if (userHead == null) {
                break missingId;
            }

            // The cast assumes the bound root is a ConstraintLayout; any other root type throws
            // ClassCastException here even when all children were found.
            return new ItemDynamicCommentTopBinding((ConstraintLayout) rootView, createTime, like, msg, share,
                    userName, dynamicFile, userHead);
        }
        // Resolves the numeric id to its resource name so the exception text points at the missing
        // child rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
