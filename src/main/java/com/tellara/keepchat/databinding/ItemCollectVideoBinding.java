/*
 * Gives typed access to a ConstraintLayout item with a card, two image views and a time text. bind
 * checks four ids in order and returns a binding holding all four, or throws NullPointerException
 * naming the first id it could not find, so bind never returns a binding with a null field.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemCollectVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView gsyStart;

    @NonNull
    public final ImageView gsyThumb;

    @NonNull
    public final TextView txvTime;

    /**
     * Keeps the views in argument order; this is the only place the final fields are set.
     */
    public ItemCollectVideoBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
            @NonNull ImageView gsyStart, @NonNull ImageView gsyThumb, @NonNull TextView txvTime) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.gsyStart = gsyStart;
        this.gsyThumb = gsyThumb;
        this.txvTime = txvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCollectVideoBinding bind(@NonNull View rootView) {
        int id;
        // Example: card_view and gsy_start found, gsy_thumb absent; the break leaves id equal to
        // the gsy_thumb id and the txv_time lookup is skipped.
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.gsy_start;
            ImageView gsyStart = ViewBindings.findChildViewById(rootView, id);
            if (gsyStart == null) {
                break missingId;
            }

            id = R.id.gsy_thumb;
            ImageView gsyThumb = ViewBindings.findChildViewById(rootView, id);
            if (gsyThumb == null) {
                break missingId;
            }

            id = R.id.txv_time;
            TextView txvTime = ViewBindings.findChildViewById(rootView, id);
            if (txvTime == null) {
                break missingId;
            }

            return new ItemCollectVideoBinding((ConstraintLayout) rootView, cardView, gsyStart, gsyThumb, txvTime);
        }
        // id here is the last one assigned before the break, which is the one whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
