/*
 * Gives typed access to a ConstraintLayout item with a card, a content text and a time text; bind
 * resolves them by id in that order and either builds the binding or throws on the first absent
 * one.
 */
package com.tellara.keepchat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ItemCollectTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView txvContent;

    @NonNull
    public final TextView txvTime;

    public ItemCollectTextBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
            @NonNull TextView txvContent, @NonNull TextView txvTime) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.txvContent = txvContent;
        this.txvTime = txvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCollectTextBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block to the throw below, keeping id at the value
        // just searched, for example txv_content when that view is absent.
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.txv_content;
            // A view found under this id that is not a TextView fails the assignment with
            // ClassCastException rather than reaching the null check.
            TextView txvContent = ViewBindings.findChildViewById(rootView, id);
            if (txvContent == null) {
                break missingId;
            }

            id = R.id.txv_time;
            TextView txvTime = ViewBindings.findChildViewById(rootView, id);
            if (txvTime == null) {
                break missingId;
            }

            return new ItemCollectTextBinding((ConstraintLayout) rootView, cardView, txvContent, txvTime);
        }
        // Turns the numeric id into its resource name for the message; an id the resources do not
        // know makes this throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
