/*
 * Binds an item layout with a ConstraintLayout root to an ImageView at imv_group_ban_chat and a
 * filter TextView at txv_filter. bind resolves them in that order and throws NullPointerException
 * naming the first id that returns null. Otherwise it wraps the root and both views in a new
 * holder.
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

public final class ItemGroupAllBanFilterBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView banChatIcon;

    @NonNull
    public final TextView filter;

    public ItemGroupAllBanFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView banChatIcon, @NonNull TextView filter) {
        this.rootView = rootView;
        this.banChatIcon = banChatIcon;
        this.filter = filter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGroupAllBanFilterBinding bind(@NonNull View rootView) {
        // Updated before each lookup; if the image is present but txv_filter is not, the exception
        // names txv_filter.
        int id;
        missingId:
        {
            id = R.id.imv_group_ban_chat;
            ImageView banChatIcon = ViewBindings.findChildViewById(rootView, R.id.imv_group_ban_chat);
            if (banChatIcon == null) {
                break missingId;
            }

            id = R.id.txv_filter;
            TextView filter = ViewBindings.findChildViewById(rootView, R.id.txv_filter);
            if (filter == null) {
                break missingId;
            }

            return new ItemGroupAllBanFilterBinding((ConstraintLayout) rootView, banChatIcon, filter);
        }
        // Only reached through a break, so id names the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
