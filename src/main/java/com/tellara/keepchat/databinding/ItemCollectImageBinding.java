/*
 * Gives typed access to a ConstraintLayout item holding a card, an image view and a time text.
 * bind finds the three children by id and constructs the binding, or throws NullPointerException
 * naming the first absent id.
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

public final class ItemCollectImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imvPhoto;

    @NonNull
    public final TextView txvTime;

    public ItemCollectImageBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
            @NonNull ImageView imvPhoto, @NonNull TextView txvTime) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imvPhoto = imvPhoto;
        this.txvTime = txvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCollectImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.imv_photo;
            ImageView imvPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imvPhoto == null) {
                break missingId;
            }

            id = R.id.txv_time;
            TextView txvTime = ViewBindings.findChildViewById(rootView, id);
            if (txvTime == null) {
                break missingId;
            }

            // The cast to ConstraintLayout comes only after all three lookups succeed, so a root
            // of another class throws ClassCastException here.
            return new ItemCollectImageBinding((ConstraintLayout) rootView, cardView, imvPhoto, txvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
