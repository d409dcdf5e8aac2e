/*
 * Connects the activity_group_conv_content_search layout to a CardView, an EditText, a
 * RecyclerView, one plain View and the included header binding under a ConstraintLayout root.
 * inflate builds the tree. bind resolves each child in the order card_search, edt_search,
 * inc_head, recycler_view, view_card_search, and either returns a full binding or throws
 * NullPointerException naming the first id it cannot find.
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

public final class ActivityGroupConvContentSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed only as View; bind requires a view with id view_card_search to exist, separate from the
   * CardView under card_search.
   */
  @NonNull
  public final View viewCardSearch;

  /**
   * Stores the references as given; only bind checks that none is null.
   */
  public ActivityGroupConvContentSearchBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityGroupConvContentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupConvContentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching happens below by hand, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_conv_content_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupConvContentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_search;
      // Assigned as CardView, so a view of another type under this id throws ClassCastException
      // instead of breaking to the missing-id path.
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
      // The header is wrapped as soon as it is found, before recycler_view is looked up.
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

      // Requires the layout's root to be a ConstraintLayout, otherwise this cast throws
      // ClassCastException.
      return new ActivityGroupConvContentSearchBinding((ConstraintLayout) rootView, cardSearch,
          edtSearch, binding_incHead, recyclerView, viewCardSearch);
    }
    // id still holds the failed lookup, so e.g. a layout without edt_search reports that name
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
