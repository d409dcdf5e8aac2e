/*
 * Binds an item layout with a ConstraintLayout root to a cover image, a label, a user name, a
 * CUserHeadView, and a nested IncNoDataBinding for an included sub-layout. bind walks the ids in a
 * fixed order and throws on the first missing one. The included view is found as a plain View and
 * then handed to IncNoDataBinding.bind before the remaining lookups run.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ItemDynamicUserTopBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView cover;

    /**
     * Holds the binding built from the included sub-layout rather than the View found under
     * inc_not_data.
     */
    @NonNull
    public final IncNoDataBinding notData;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView userName;

    @NonNull
    public final CUserHeadView userHead;

    public ItemDynamicUserTopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
                                     @NonNull IncNoDataBinding notData, @NonNull TextView label,
                                     @NonNull TextView userName, @NonNull CUserHeadView userHead) {
        this.rootView = rootView;
        this.cover = cover;
        this.notData = notData;
        this.label = label;
        this.userName = userName;
        this.userHead = userHead;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicUserTopBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.imv_cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, R.id.imv_cover);
            if (cover == null) {
                break missingId;
            }

            id = R.id.inc_not_data;
            // Fetched as a plain View because it is only passed on to IncNoDataBinding.bind; a
            // null here takes the same missing-id path as the other children.
            View incNotData = ViewBindings.findChildViewById(rootView, R.id.inc_not_data);
            if (incNotData == null) {
                break missingId;
            }
            // Any exception from this nested bind propagates out of this method directly, not
            // through the missingId path below, and happens before label, userName and userHead
            // are looked up.
            IncNoDataBinding notData = IncNoDataBinding.bind(incNotData);

            id = R.id.txv_label;
            TextView label = ViewBindings.findChildViewById(rootView, R.id.txv_label);
            if (label == null) {
                break missingId;
            }

            id = R.id.txv_user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, R.id.txv_user_name);
            if (userName == null) {
                break missingId;
            }

            id = R.id.view_user_head;
            CUserHeadView userHead = ViewBindings.findChildViewById(rootView, R.id.view_user_head);
            if (userHead == null) {
                break missingId;
            }

            return new ItemDynamicUserTopBinding((ConstraintLayout) rootView, cover, notData, label, userName,
                    userHead);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
