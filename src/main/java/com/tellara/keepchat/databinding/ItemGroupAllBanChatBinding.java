/*
 * Binds an item layout with a ConstraintLayout root to an ImageView and a SwitchButton, found at
 * imv_group_ban_chat and switch_group_ban_chat. bind checks the image first and the switch second.
 * On the first null it throws NullPointerException with that id's resource name; otherwise it
 * returns a holder whose final fields keep both views.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

public final class ItemGroupAllBanChatBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView banChatIcon;

    @NonNull
    public final SwitchButton banChatSwitch;

    public ItemGroupAllBanChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView banChatIcon,
                                      @NonNull SwitchButton banChatSwitch) {
        this.rootView = rootView;
        this.banChatIcon = banChatIcon;
        this.banChatSwitch = banChatSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGroupAllBanChatBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so a missing switch yields a message naming
        // switch_group_ban_chat.
        int id;
        missingId:
        {
            id = R.id.imv_group_ban_chat;
            ImageView banChatIcon = ViewBindings.findChildViewById(rootView, R.id.imv_group_ban_chat);
            if (banChatIcon == null) {
                break missingId;
            }

            id = R.id.switch_group_ban_chat;
            SwitchButton banChatSwitch = ViewBindings.findChildViewById(rootView, R.id.switch_group_ban_chat);
            if (banChatSwitch == null) {
                break missingId;
            }

            // Both views were found; the root must be a ConstraintLayout or the cast throws.
            return new ItemGroupAllBanChatBinding((ConstraintLayout) rootView, banChatIcon, banChatSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
