/*
 * Holds the three child views of an item layout with a ConstraintLayout root: an ImageView at
 * gsy_start, a RatioImageView photo and a remove ImageView. bind looks them up in the order
 * gsy_start, imv_photo, imv_remove. It either returns a holder with all three or throws
 * NullPointerException naming the first id it could not find.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.ninegridlayout.RatioImageView;
import com.qyxt.qyxim.R;

public final class ItemDynamicSendImageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView gsyStart;

    @NonNull
    public final RatioImageView photo;

    @NonNull
    public final ImageView remove;

    public ItemDynamicSendImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gsyStart,
                                       @NonNull RatioImageView photo, @NonNull ImageView remove) {
        this.rootView = rootView;
        this.gsyStart = gsyStart;
        this.photo = photo;
        this.remove = remove;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicSendImageBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress, so if imv_photo is missing the thrown message
        // names imv_photo, not gsy_start.
        int id;
        missingId:
        {
            id = R.id.gsy_start;
            ImageView gsyStart = ViewBindings.findChildViewById(rootView, R.id.gsy_start);
            if (gsyStart == null) {
                break missingId;
            }

            id = R.id.imv_photo;
            RatioImageView photo = ViewBindings.findChildViewById(rootView, R.id.imv_photo);
            if (photo == null) {
                break missingId;
            }

            id = R.id.imv_remove;
            ImageView remove = ViewBindings.findChildViewById(rootView, R.id.imv_remove);
            if (remove == null) {
                break missingId;
            }

            // Reached only after all three lookups are non-null; the cast to ConstraintLayout
            // throws if the root is of another type.
            return new ItemDynamicSendImageBinding((ConstraintLayout) rootView, gsyStart, photo, remove);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
