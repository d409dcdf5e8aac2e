/*
 * Binds the account-safety layout: bind finds the user card, the included header, four text views
 * and a divider by id, then builds an immutable holder. Both inflate overloads inflate the layout
 * and pass the root to bind. A missing id stops bind at the first failed lookup with a
 * NullPointerException naming that resource, and getRoot returns the ConstraintLayout root.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityAccountSafetyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardUser;

    /**
     * Holds the header include as its own binding, built inside bind before the text views are
     * looked up.
     */
    @NonNull
    public final IncWalletHeadBinding incHead;

    @NonNull
    public final TextView txvAccount;

    @NonNull
    public final TextView txvAccountMsg;

    @NonNull
    public final TextView txvPassword;

    @NonNull
    public final TextView txvPasswordMsg;

    @NonNull
    public final View viewDividerAccount;

    public ActivityAccountSafetyBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardUser, @NonNull IncWalletHeadBinding incHead,
            @NonNull TextView txvAccount, @NonNull TextView txvAccountMsg,
            @NonNull TextView txvPassword, @NonNull TextView txvPasswordMsg,
            @NonNull View viewDividerAccount) {
        this.rootView = rootView;
        this.cardUser = cardUser;
        this.incHead = incHead;
        this.txvAccount = txvAccount;
        this.txvAccountMsg = txvAccountMsg;
        this.txvPassword = txvPassword;
        this.txvPasswordMsg = txvPasswordMsg;
        this.viewDividerAccount = viewDividerAccount;
    }

    /**
     * Exposes the root passed to the constructor.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attach; layout params from a parent are not applied to
        // the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountSafetyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; it is added to parent only when attachToParent is
        // true, so that case needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_account_safety, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountSafetyBinding bind(@NonNull View rootView) {
        // Kept outside the block so the failing id survives the break and feeds the error message.
        int id;
        missingId: {
            // Lookups run top to bottom. For example, if txv_account_msg is missing, card_user,
            // inc_head and txv_account were found, but id now holds R.id.txv_account_msg and the
            // thrown message names it.
            id = R.id.card_user;
            CardView cardUser = ViewBindings.findChildViewById(rootView, id);
            if (cardUser == null) {
                break missingId;
            }

            id = R.id.inc_head;
            View incHead = ViewBindings.findChildViewById(rootView, id);
            if (incHead == null) {
                break missingId;
            }
            IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

            id = R.id.txv_account;
            TextView txvAccount = ViewBindings.findChildViewById(rootView, id);
            if (txvAccount == null) {
                break missingId;
            }

            id = R.id.txv_account_msg;
            TextView txvAccountMsg = ViewBindings.findChildViewById(rootView, id);
            if (txvAccountMsg == null) {
                break missingId;
            }

            id = R.id.txv_password;
            TextView txvPassword = ViewBindings.findChildViewById(rootView, id);
            if (txvPassword == null) {
                break missingId;
            }

            id = R.id.txv_password_msg;
            TextView txvPasswordMsg = ViewBindings.findChildViewById(rootView, id);
            if (txvPasswordMsg == null) {
                break missingId;
            }

            id = R.id.view_divider_account;
            View viewDividerAccount = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerAccount == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new ActivityAccountSafetyBinding((ConstraintLayout) rootView, cardUser,
                    binding_incHead, txvAccount, txvAccountMsg, txvPassword, txvPasswordMsg,
                    viewDividerAccount);
        }
        // Reached only through a break, so id is the first absent view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
