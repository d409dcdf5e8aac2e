/*
 * Wraps the activity_im_single_search layout, a header include, a search field in a card and a
 * result list, in typed final fields. inflate creates the tree and hands its root to bind; bind
 * may also be used on an inflated tree. bind finds each required view in a fixed order, wraps the
 * header in its own binding, and throws naming the first id it cannot find. Here the field names
 * match the XML ids, unlike the group bindings.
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

/**
 * Holds only the final references set at construction; each bind call returns a new instance for
 * the given tree.
 */
public final class ActivityImSingleSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final EditText edtSearch;

  /**
   * Unlike the group bindings, the header binding keeps the include's id as its name here instead
   * of titleBar.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A plain View bound from R.id.view_card_search, separate from the CardView held in cardSearch.
   */
  @NonNull
  public final View viewCardSearch;

  /**
   * Arguments are positional; bind passes them in this exact order.
   */
  public ActivityImSingleSearchBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityImSingleSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImSingleSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and then adds the root, so bind always sees the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_im_single_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImSingleSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so the first missing id in the sequence is the one reported.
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
      // The header is wrapped before the list and card-view lookups, so it is bound even if one of
      // them is missing.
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

      // Reached only after all five lookups succeed; the cast fails if the layout's top element is
      // not a ConstraintLayout.
      return new ActivityImSingleSearchBinding((ConstraintLayout) rootView, cardSearch, edtSearch,
          binding_incHead, recyclerView, viewCardSearch);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
