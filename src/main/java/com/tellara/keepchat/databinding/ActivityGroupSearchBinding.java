/*
 * Binds the search screen layout: a search card holding a text field, a RecyclerView, a view with
 * id view_card_search and the shared header. inflate always passes the new root to bind. bind
 * checks the five ids in order, binds the header through IncWalletHeadBinding and builds the
 * object only when every id was found; otherwise it throws, naming the first missing id.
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

public final class ActivityGroupSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  /**
   * Holds the view with id edt_search; headBinding wraps inc_head rather than holding a view.
   */
  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final IncWalletHeadBinding headBinding;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewCardSearch;

  /**
   * Assigns each argument to its final field with no checks; bind is the path that guarantees none
   * of them is null.
   */
  public ActivityGroupSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardSearch, @NonNull EditText edtSearch, @NonNull IncWalletHeadBinding incHead,
      @NonNull RecyclerView recyclerView, @NonNull View viewCardSearch) {
    this.rootView = rootView;
    this.cardSearch = cardSearch;
    this.searchEdit = edtSearch;
    this.headBinding = incHead;
    this.recyclerView = recyclerView;
    this.viewCardSearch = viewCardSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; the view is added by hand below, so the binding
    // always wraps the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_group_search, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      // The cast to ConstraintLayout happens only after all lookups succeed, so a wrong root type
      // shows up as ClassCastException only when every id was found.
      return new ActivityGroupSearchBinding((ConstraintLayout) rootView, cardSearch, edtSearch,
          binding_incHead, recyclerView, viewCardSearch);
    }
    // id holds the id of the failed lookup, so the exception names that view's resource, not the
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
