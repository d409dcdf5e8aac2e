/*
 * Binds the add-friend layout's search card, search field, included header, list and a plain View
 * to typed fields. Both inflate overloads inflate the layout and run bind. bind looks each view up
 * by id in a fixed order and either returns the holder or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityAddFriendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardSearch;

    @NonNull
    public final EditText edtSearch;

    /**
     * The include is exposed as IncWalletHeadBinding, so header views are reached through incHead
     * rather than directly from this binding.
     */
    @NonNull
    public final IncWalletHeadBinding incHead;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View viewCardSearch;

    /**
     * Stores the views as given; no checks run here, so the non-null contract is kept by bind.
     */
    public ActivityAddFriendBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardSearch, @NonNull EditText edtSearch,
            @NonNull IncWalletHeadBinding incHead, @NonNull RecyclerView recyclerView,
            @NonNull View viewCardSearch) {
        this.rootView = rootView;
        this.cardSearch = cardSearch;
        this.edtSearch = edtSearch;
        this.incHead = incHead;
        this.recyclerView = recyclerView;
        this.viewCardSearch = viewCardSearch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false gives the root the parent's layout
        // params without adding it; attachToParent true then adds it and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddFriendBinding bind(@NonNull View rootView) {
        int id;
        // The first null wins: the break leaves id on that view's id. For a layout without
        // recycler_view, the message names recycler_view and the three earlier lookups are
        // discarded.
        missingId: {
            id = R.id.card_search;
            CardView cardSearch = ViewBindings.findChildViewById(rootView, id);
            if (cardSearch == null) {
                break missingId;
            }

            id = R.id.edt_search;
            EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }

            id = R.id.inc_head;
            View incHead = ViewBindings.findChildViewById(rootView, id);
            if (incHead == null) {
                break missingId;
            }
            IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.view_card_search;
            View viewCardSearch = ViewBindings.findChildViewById(rootView, id);
            if (viewCardSearch == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ActivityAddFriendBinding((ConstraintLayout) rootView, cardSearch, edtSearch,
                    binding_incHead, recyclerView, viewCardSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
