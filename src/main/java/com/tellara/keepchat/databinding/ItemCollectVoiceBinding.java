/*
 * Gives typed access to a ConstraintLayout item with two card views, an image view, two text views
 * and an Mp3WavView. bind searches six ids in order and passes the found views to the constructor.
 * If an id cannot be found, it throws NullPointerException with the resource name of the first
 * such id.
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

import com.tellara.keepchat.view.audio.Mp3WavView;
import com.qyxt.qyxim.R;

public final class ItemCollectVoiceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    /**
     * The view under cl_voice must be a CardView or a subclass; any other class fails the
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final CardView clVoice;

    @NonNull
    public final ImageView imvVoice;

    @NonNull
    public final TextView txvLong;

    @NonNull
    public final TextView txvTime;

    @NonNull
    public final Mp3WavView waveSeekBar;

    /**
     * Stores the root and six children as passed, without validation; bind checks each for null
     * before calling here.
     */
    public ItemCollectVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
            @NonNull CardView clVoice, @NonNull ImageView imvVoice, @NonNull TextView txvLong,
            @NonNull TextView txvTime, @NonNull Mp3WavView waveSeekBar) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.clVoice = clVoice;
        this.imvVoice = imvVoice;
        this.txvLong = txvLong;
        this.txvTime = txvTime;
        this.waveSeekBar = waveSeekBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCollectVoiceBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single exit for the six null checks; control falls past it only
        // via break, because its last statement returns.
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.cl_voice;
            CardView clVoice = ViewBindings.findChildViewById(rootView, id);
            if (clVoice == null) {
                break missingId;
            }

            id = R.id.imv_voice;
            ImageView imvVoice = ViewBindings.findChildViewById(rootView, id);
            if (imvVoice == null) {
                break missingId;
            }

            id = R.id.txv_long;
            TextView txvLong = ViewBindings.findChildViewById(rootView, id);
            if (txvLong == null) {
                break missingId;
            }

            id = R.id.txv_time;
            TextView txvTime = ViewBindings.findChildViewById(rootView, id);
            if (txvTime == null) {
                break missingId;
            }

            id = R.id.wave_seek_bar;
            // Example: if the five views before it are found but wave_seek_bar is absent, id keeps
            // the wave_seek_bar id and the message names it; a view of another class under this id
            // throws ClassCastException instead.
            Mp3WavView waveSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (waveSeekBar == null) {
                break missingId;
            }

            return new ItemCollectVoiceBinding((ConstraintLayout) rootView, cardView, clVoice, imvVoice, txvLong,
                    txvTime, waveSeekBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
