/*
 * Gives typed access to the children of a ConstraintLayout row holding an image view, five text
 * views and one plain view. The static bind method looks up each child by id and stops at the
 * first one it cannot find; otherwise it hands them all to the constructor. getRoot returns the
 * row itself.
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

public final class ItemBalanceReocrdBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imvState;

    @NonNull
    public final TextView txvAmount;

    @NonNull
    public final TextView txvBalance;

    @NonNull
    public final TextView txvDate;

    @NonNull
    public final TextView txvName;

    @NonNull
    public final TextView txvTime;

    @NonNull
    public final View viewItem;

    /**
     * Stores the references without checking them; the non-null marks hold when called from bind,
     * because bind rejects any absent child before it gets here.
     */
    public ItemBalanceReocrdBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvState,
            @NonNull TextView txvAmount, @NonNull TextView txvBalance, @NonNull TextView txvDate,
            @NonNull TextView txvName, @NonNull TextView txvTime, @NonNull View viewItem) {
        this.rootView = rootView;
        this.imvState = imvState;
        this.txvAmount = txvAmount;
        this.txvBalance = txvBalance;
        this.txvDate = txvDate;
        this.txvName = txvName;
        this.txvTime = txvTime;
        this.viewItem = viewItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBalanceReocrdBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labeled block by break skips the return and reaches the error path with id
        // still set to the id whose lookup came back null.
        missingId: {
            id = R.id.imv_state;
            ImageView imvState = ViewBindings.findChildViewById(rootView, id);
            if (imvState == null) {
                break missingId;
            }

            // Example: if imv_state is found but txv_amount is not, id holds the txv_amount id
            // when the block is left, so the message names that view and no later id is searched.
            id = R.id.txv_amount;
            TextView txvAmount = ViewBindings.findChildViewById(rootView, id);
            if (txvAmount == null) {
                break missingId;
            }

            id = R.id.txv_balance;
            TextView txvBalance = ViewBindings.findChildViewById(rootView, id);
            if (txvBalance == null) {
                break missingId;
            }

            id = R.id.txv_date;
            TextView txvDate = ViewBindings.findChildViewById(rootView, id);
            if (txvDate == null) {
                break missingId;
            }

            id = R.id.txv_name;
            TextView txvName = ViewBindings.findChildViewById(rootView, id);
            if (txvName == null) {
                break missingId;
            }

            id = R.id.txv_time;
            TextView txvTime = ViewBindings.findChildViewById(rootView, id);
            if (txvTime == null) {
                break missingId;
            }

            id = R.id.view_item;
            View viewItem = ViewBindings.findChildViewById(rootView, id);
            if (viewItem == null) {
                break missingId;
            }

            return new ItemBalanceReocrdBinding((ConstraintLayout) rootView, imvState, txvAmount, txvBalance,
                    txvDate, txvName, txvTime, viewItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
