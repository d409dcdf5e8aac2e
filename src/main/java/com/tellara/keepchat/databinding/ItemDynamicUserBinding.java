/*
 * Binds an item layout with a ConstraintLayout root to five children: creation-time, delete, like
 * and message text views plus a DynamicFileView2. bind resolves the children by id one after
 * another and fails fast on the first absent one, so a holder is never built with a missing child.
 * The resulting fields are final and set once by the constructor.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.dynamic.DynamicFileView2;
import com.qyxt.qyxim.R;

public final class ItemDynamicUserBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView createTime;

    @NonNull
    public final TextView delete;

    @NonNull
    public final DynamicFileView2 dynamicFile;

    @NonNull
    public final TextView like;

    @NonNull
    public final TextView msg;

    /**
     * Argument order is createTime, delete, like, msg, then dynamicFile, which differs from field
     * order, where dynamicFile precedes like and msg.
     */
    public ItemDynamicUserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView createTime,
                                  @NonNull TextView delete, @NonNull TextView like, @NonNull TextView msg,
                                  @NonNull DynamicFileView2 dynamicFile) {
        this.rootView = rootView;
        this.createTime = createTime;
        this.delete = delete;
        this.like = like;
        this.msg = msg;
        this.dynamicFile = dynamicFile;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicUserBinding bind(@NonNull View rootView) {
        int id;
        // Every break lands at the error path with id holding the last id tried, for example
        // R.id.txv_msg if the message text view is absent; later lookups are skipped.
        missingId:
        {
            id = R.id.txv_create_time;
            TextView createTime = ViewBindings.findChildViewById(rootView, R.id.txv_create_time);
            if (createTime == null) {
                break missingId;
            }

            id = R.id.txv_delete;
            TextView delete = ViewBindings.findChildViewById(rootView, R.id.txv_delete);
            if (delete == null) {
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

            id = R.id.view_dynamic_file;
            DynamicFileView2 dynamicFile = ViewBindings.findChildViewById(rootView, R.id.view_dynamic_file);
            if (dynamicFile == null) {
                break missingId;
            }

            return new ItemDynamicUserBinding((ConstraintLayout) rootView, createTime, delete, like, msg, dynamicFile);
        }
        // Turns the recorded id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
