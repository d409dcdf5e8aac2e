/*
 * Binds the about-us screen layout to typed fields: bind looks up every required child by id,
 * wraps the included header in its own binding, and builds an immutable holder of the views. Both
 * inflate overloads end in bind, so one missing id fails fast with a NullPointerException that
 * names the resource. getRoot returns the top ConstraintLayout under which every lookup searched.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityAboutUsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardIcon;

    @NonNull
    public final CardView cardUser;

    @NonNull
    public final ImageView imvIcon;

    /**
     * A nested binding for the included header rather than a raw View, so the header's own
     * children are reached through it.
     */
    @NonNull
    public final IncWalletHeadBinding incHead;

    @NonNull
    public final TextView txvAppName;

    @NonNull
    public final TextView txvAppVersion;

    @NonNull
    public final TextView txvPrivacy;

    @NonNull
    public final TextView txvScore;

    @NonNull
    public final TextView txvUserAgreement;

    @NonNull
    public final TextView txvVersionMsg;

    @NonNull
    public final TextView txvVersionUpdate;

    @NonNull
    public final View viewDividerPrivacy;

    @NonNull
    public final View viewDividerTxvScore;

    @NonNull
    public final View viewDividerUserAgreement;

    /**
     * Takes views that were already found and does no lookups or checks of its own, so any caller
     * other than bind must pass matching views itself.
     */
    public ActivityAboutUsBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardIcon, @NonNull CardView cardUser, @NonNull ImageView imvIcon,
            @NonNull IncWalletHeadBinding incHead, @NonNull TextView txvAppName,
            @NonNull TextView txvAppVersion, @NonNull TextView txvPrivacy,
            @NonNull TextView txvScore, @NonNull TextView txvUserAgreement,
            @NonNull TextView txvVersionMsg, @NonNull TextView txvVersionUpdate,
            @NonNull View viewDividerPrivacy, @NonNull View viewDividerTxvScore,
            @NonNull View viewDividerUserAgreement) {
        this.rootView = rootView;
        this.cardIcon = cardIcon;
        this.cardUser = cardUser;
        this.imvIcon = imvIcon;
        this.incHead = incHead;
        this.txvAppName = txvAppName;
        this.txvAppVersion = txvAppVersion;
        this.txvPrivacy = txvPrivacy;
        this.txvScore = txvScore;
        this.txvUserAgreement = txvUserAgreement;
        this.txvVersionMsg = txvVersionMsg;
        this.txvVersionUpdate = txvVersionUpdate;
        this.viewDividerPrivacy = viewDividerPrivacy;
        this.viewDividerTxvScore = viewDividerTxvScore;
        this.viewDividerUserAgreement = viewDividerUserAgreement;
    }

    /**
     * Returns the same rootView that bind searched and cast, so it is the top of the inflated
     * layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the root gets no parent-derived layout
     * params.
     */
    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build the root's layout
        // params from the parent without adding the root. The add happens below only when asked,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root whether or not it was attached.
        return bind(root);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that, after a break, it still holds the id
        // that failed and the message below can name it.
        int id;
        // The lookups run in the order shown; the first null breaks out of the block, skipping the
        // remaining lookups and the constructor call.
        missingId: {
            id = R.id.card_icon;
            CardView cardIcon = ViewBindings.findChildViewById(rootView, id);
            if (cardIcon == null) {
                break missingId;
            }

            id = R.id.card_user;
            CardView cardUser = ViewBindings.findChildViewById(rootView, id);
            if (cardUser == null) {
                break missingId;
            }

            id = R.id.imv_icon;
            ImageView imvIcon = ViewBindings.findChildViewById(rootView, id);
            if (imvIcon == null) {
                break missingId;
            }

            id = R.id.inc_head;
            View incHead = ViewBindings.findChildViewById(rootView, id);
            if (incHead == null) {
                break missingId;
            }
            // The include is found by its own id here, then its inner views are handed to
            // IncWalletHeadBinding.bind before the remaining lookups run.
            IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

            id = R.id.txv_app_name;
            TextView txvAppName = ViewBindings.findChildViewById(rootView, id);
            if (txvAppName == null) {
                break missingId;
            }

            id = R.id.txv_app_version;
            TextView txvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (txvAppVersion == null) {
                break missingId;
            }

            id = R.id.txv_privacy;
            TextView txvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (txvPrivacy == null) {
                break missingId;
            }

            id = R.id.txv_score;
            TextView txvScore = ViewBindings.findChildViewById(rootView, id);
            if (txvScore == null) {
                break missingId;
            }

            id = R.id.txv_user_agreement;
            TextView txvUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (txvUserAgreement == null) {
                break missingId;
            }

            id = R.id.txv_version_msg;
            TextView txvVersionMsg = ViewBindings.findChildViewById(rootView, id);
            if (txvVersionMsg == null) {
                break missingId;
            }

            id = R.id.txv_version_update;
            TextView txvVersionUpdate = ViewBindings.findChildViewById(rootView, id);
            if (txvVersionUpdate == null) {
                break missingId;
            }

            id = R.id.view_divider_privacy;
            View viewDividerPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerPrivacy == null) {
                break missingId;
            }

            id = R.id.view_divider_txv_score;
            View viewDividerTxvScore = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerTxvScore == null) {
                break missingId;
            }

            id = R.id.view_divider_user_agreement;
            View viewDividerUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerUserAgreement == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; if rootView is another
            // view type this throws ClassCastException instead of the missing-id error.
            return new ActivityAboutUsBinding((ConstraintLayout) rootView, cardIcon, cardUser,
                    imvIcon, binding_incHead, txvAppName, txvAppVersion, txvPrivacy, txvScore,
                    txvUserAgreement, txvVersionMsg, txvVersionUpdate, viewDividerPrivacy,
                    viewDividerTxvScore, viewDividerUserAgreement);
        }
        // getResourceName gives the full package:type/entry name. For example, if txv_privacy is
        // absent, id still equals R.id.txv_privacy and the message ends with that name after id/.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
