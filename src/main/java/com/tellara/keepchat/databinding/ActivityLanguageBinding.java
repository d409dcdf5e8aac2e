/*
 * Binds the activity_language layout to final fields: a card, a list, a text view and an included
 * header wrapped in IncWalletHeadBinding. inflate creates the tree and passes its root to bind.
 * bind looks up four ids in order and throws a NullPointerException naming the first one absent;
 * otherwise it returns an instance with every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardLanguage;

  /**
   * Holds a binding for the included header rather than the header view itself; bind builds it
   * from the view with id inc_head.
   */
  @NonNull
  public final IncWalletHeadBinding incHead;

  /**
   * Only located here; no adapter or layout manager is set, so the list shows nothing until the
   * caller supplies both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txvUiLanguage;

  public ActivityLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardLanguage, @NonNull IncWalletHeadBinding incHead,
      @NonNull RecyclerView recyclerView, @NonNull TextView txvUiLanguage) {
    this.rootView = rootView;
    this.cardLanguage = cardLanguage;
    this.incHead = incHead;
    this.recyclerView = recyclerView;
    this.txvUiLanguage = txvUiLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, comes back; the parent is still
    // used for layout params, and addView below attaches on request.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    // If recycler_view is absent, id holds R.id.recycler_view at the break; the header has already
    // been wrapped by then, and txv_ui_language is never looked up.
    missingId: {
      id = R.id.card_language;
      CardView cardLanguage = ViewBindings.findChildViewById(rootView, id);
      if (cardLanguage == null) {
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

      id = R.id.txv_ui_language;
      TextView txvUiLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txvUiLanguage == null) {
        break missingId;
      }

      return new ActivityLanguageBinding((ConstraintLayout) rootView, cardLanguage,
          binding_incHead, recyclerView, txvUiLanguage);
    }
    // Builds the message from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
