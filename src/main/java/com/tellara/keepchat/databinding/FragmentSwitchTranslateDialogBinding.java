/*
 * Binds the fragment_switch_translate_dialog layout, whose ConstraintLayout root holds a CardView
 * for tabs, a TabLayout, a ViewPager2 and a confirm text view. inflate builds the tree detached,
 * optionally attaches it, and hands the root to bind. bind resolves card_view_tab, tab_layout,
 * txv_confirm and view_pager2 in that order and builds the binding only if all four are found. The
 * binding only exposes the TabLayout and ViewPager2 and does not connect them to each other.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qyxt.qyxim.R;

public final class FragmentSwitchTranslateDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewTab;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txvConfirm;

  @NonNull
  public final ViewPager2 viewPager2;

  public FragmentSwitchTranslateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewTab, @NonNull TabLayout tabLayout,
      @NonNull TextView txvConfirm, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.cardViewTab = cardViewTab;
    this.tabLayout = tabLayout;
    this.txvConfirm = txvConfirm;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchTranslateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root equal to the layout's top view. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_switch_translate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchTranslateDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_view_tab;
      CardView cardViewTab = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTab == null) {
        break missingId;
      }

      // The lookup searches the subtrees under the root's children, so tab_layout is found even
      // when nested inside another child such as the tab card.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.txv_confirm;
      TextView txvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txvConfirm == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root is cast without a check and must be a ConstraintLayout, or this throws
      // ClassCastException after all four lookups have succeeded.
      return new FragmentSwitchTranslateDialogBinding((ConstraintLayout) rootView, cardViewTab,
          tabLayout, txvConfirm, viewPager2);
    }
    // The last id assigned picks the message. If the card and the pager are both absent, it names
    // card_view_tab alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
