/*
 * Binds the activity_forward_to_friend layout to typed fields. These are a search card and its
 * input, an included header, a recycler view, a side bar with its companion text, a plain view
 * under the search card and a loading image. inflate hands the root to bind, which tries eight ids
 * in order. It wraps the header through IncWalletHeadBinding and constructs the binding only when
 * every lookup succeeds. The first missing id stops the run and is reported by name in a
 * NullPointerException.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.QuickLocationBar;
import com.tellara.keepchat.view.ZLoadingImageView;
import com.qyxt.qyxim.R;

public final class ActivityForwardToFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final EditText searchEdit;

  /**
   * Nested binding built from the view under R.id.inc_head.
   */
  @NonNull
  public final IncWalletHeadBinding headBinding;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under R.id.side_bar as a QuickLocationBar, the custom type declared in the layout.
   */
  @NonNull
  public final QuickLocationBar sideBar;

  @NonNull
  public final TextView sideShowText;

  /**
   * Found under R.id.view_card_search and kept only as a plain View.
   */
  @NonNull
  public final View searchCardBackground;

  /**
   * Found under R.id.z_loading as a ZLoadingImageView.
   */
  @NonNull
  public final ZLoadingImageView loadingImage;

  /**
   * Takes all eight views without checks; head is stored as headBinding.
   */
  public ActivityForwardToFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView searchCard, @NonNull EditText searchEdit, @NonNull IncWalletHeadBinding head,
      @NonNull RecyclerView recyclerView, @NonNull QuickLocationBar sideBar,
      @NonNull TextView sideShowText, @NonNull View searchCardBackground,
      @NonNull ZLoadingImageView loadingImage) {
    this.rootView = rootView;
    this.searchCard = searchCard;
    this.searchEdit = searchEdit;
    this.headBinding = head;
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
    this.sideShowText = sideShowText;
    this.searchCardBackground = searchCardBackground;
    this.loadingImage = loadingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForwardToFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForwardToFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives layout params from it, while false defers attaching to the branch
    // below.
    View root = inflater.inflate(R.layout.activity_forward_to_friend, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForwardToFriendBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order card_search, edt_search, inc_head, recycler_view, side_bar,
    // txv_side_show, view_card_search, z_loading. A failure at, say, side_bar skips the three
    // after it and leaves id at R.id.side_bar.
    missingId: {
      id = R.id.card_search;
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.edt_search;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header is bound right after it is found, before the five later views are checked.
      IncWalletHeadBinding binding_head = IncWalletHeadBinding.bind(head);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.side_bar;
      QuickLocationBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.txv_side_show;
      TextView sideShowText = ViewBindings.findChildViewById(rootView, id);
      if (sideShowText == null) {
        break missingId;
      }

      id = R.id.view_card_search;
      // Typed as View, so any view class under this id passes the lookup.
      View searchCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchCardBackground == null) {
        break missingId;
      }

      id = R.id.z_loading;
      ZLoadingImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityForwardToFriendBinding((ConstraintLayout) rootView, searchCard, searchEdit,
          binding_head, recyclerView, sideBar, sideShowText, searchCardBackground, loadingImage);
    }
    // Reached only through a break; getResourceName turns id into the full resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
