/*
 * Hosts two swipeable feed tabs in a ViewPager2, each tab drawn from a custom layout, plus a
 * header button that opens DynamicSendActivity. onViewCreated wires the status-bar padding, the
 * pager with its tabs, and then the send button, all through the view binding, which exists only
 * between onCreateView and onDestroyView. A tab selection listener restyles each tab's custom view
 * as it gains or loses selection.
 */
package com.tellara.keepchat.ui2.dynamic;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentDynamicBinding;
import com.tellara.keepchat.ui.mian.ViewPager2FrgAdapter;
import com.qyxt.qyxim.R;

import tabs.TabTitles;

import java.util.ArrayList;

public class DynamicFragment extends BaseFragment {
    public FragmentDynamicBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared because the fragment can outlive its view; code touching binding
        // after this point would hit null.
        this.binding = null;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentDynamicBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitle();
        setupViewPager();
        setupSendButton();
    }

    public final void initTitle() {
        initStatusHeight(binding.headBinding.titleBar);
    }

    public final void setupSendButton() {
        binding.headBinding.btnSend.setOnClickListener(this::onSendClick);
    }

    /**
     * Fragment class names are registered in order, so position 0 is FocusOnFragment and position
     * 1 is RecommendFragment, and TabTitles.getTitle receives those same positions.
     */
    public final void setupViewPager() {
        ViewPager2FrgAdapter adapter = new ViewPager2FrgAdapter(this);
        binding.viewPager.setAdapter(adapter);

        ArrayList<String> fragments = new ArrayList<>();
        fragments.add(FocusOnFragment.class.getName());
        fragments.add(RecommendFragment.class.getName());
        adapter.setFragmentClasses(fragments);

        // tabListener is a field initialized at construction, so it is non-null here; it is added
        // before attach so it receives selection changes the mediator makes.
        binding.headBinding.tabLayout.addOnTabSelectedListener(tabListener);

        // The mediator calls createTabView for each position to build the tabs; the two flags turn
        // on automatic refresh and turn off smooth scrolling.
        new TabLayoutMediator(binding.headBinding.tabLayout, binding.viewPager, true, false, this::createTabView).attach();
    }

    public final void onSendClick(View view) {
        // A tap that isClickAllowed rejects opens nothing.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        startActivity(new Intent(getContext(), DynamicSendActivity.class));
    }

    public final void createTabView(TabLayout.Tab tab, int position) {
        View view = getLayoutInflater().inflate(R.layout.tab_dynamic_item, null);
        TextView txv_name = view.findViewById(R.id.txv_name);
        txv_name.setText(TabTitles.getTitle(position));
        tab.setCustomView(view);
    }

    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabView(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabView(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * The null check skips tabs without a custom view; otherwise the divider card shows only on
     * the selected tab and the title size switches between the sp_18 and sp_16 dimensions.
     */
    public final void updateTabView(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view != null) {
            CardView cardView = view.findViewById(R.id.card_bottom_divider);
            cardView.setVisibility(selected ? View.VISIBLE : View.GONE);
            TextView txv_name = view.findViewById(R.id.txv_name);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the value as is
            // instead of scaling it a second time.
            txv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(selected ? R.dimen.sp_18 : R.dimen.sp_16));
        }
    }
}
