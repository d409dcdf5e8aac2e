/*
 * Binds the children of a search layout (a card, an EditText, an included header, a RecyclerView
 * and a backdrop view) to typed final fields so callers don't repeat lookups. The inflate
 * overloads build the view tree and pass its root to bind. bind finds each child by id in a fixed
 * order, binds the header include with its own binding class, and builds the object only once
 * every lookup has succeeded. If a child is absent, bind throws a NullPointerException that names
 * the resource instead of returning a partly filled binding.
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

public final class ActivityContentSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final EditText edtSearch;

  /**
   * Holds the include's binding object rather than a raw View, so the header's own children are
   * reached through its fields.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View viewCardSearch;

  /**
   * Stores the references exactly as given with no checks; bind is the path that guarantees each
   * one is non-null.
   */
  public ActivityContentSearchBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityContentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and the caller decides where to
    // add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than the parent;
    // the parent still supplies layout params. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_content_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to a single error path, and id still holds the last id tried, so
    // the message names the first missing child. For example, if card_search is found but
    // edt_search isn't, id equals R.id.edt_search at the break.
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
      // The include's inner views are resolved by IncWalletHeadBinding.bind, not by the lookups in
      // this method.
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

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new ActivityContentSearchBinding((ConstraintLayout) rootView, cardSearch, edtSearch,
          binding_incHead, recyclerView, viewCardSearch);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
