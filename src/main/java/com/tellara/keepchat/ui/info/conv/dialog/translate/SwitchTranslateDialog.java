/*
 * Bottom dialog in which the user picks a source language and a target language on two tabs and
 * confirms the pair. show reuses a dialog already registered in the FragmentManager under the
 * class name, or creates one, hands it the callback and TranslateData, then displays it.
 * onViewCreated builds a ViewPager2 with OriginalFragment at position 0 and TargetFragment at
 * position 1 and links it to a TabLayout. On confirm, each page's selected code is written into
 * the TranslateData, the dialog dismisses, and the callback receives that same object.
 */
package com.tellara.keepchat.ui.info.conv.dialog.translate;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentSwitchTranslateDialogBinding;
import com.tellara.keepchat.ui.mian.ViewPager2FrgAdapter;
import com.qyxt.qyxim.R;

import java.util.ArrayList;

/**
 * 切换翻译语言
 */
public class SwitchTranslateDialog extends BaseDialog {

    public FragmentSwitchTranslateDialogBinding binding;
    /**
     * Holds the reference passed to show; onConfirmClick writes into this object, so the caller's
     * own instance is filled in place.
     */
    public TranslateData translateData;
    public TranslateCallback callback;
    public ViewPager2FrgAdapter pagerAdapter;

    /**
     * 回调接口
     */
    public interface TranslateCallback {
        void onTranslateConfirmed(TranslateData translateData);
    }

    /**
     * 获取实例
     */
    public static SwitchTranslateDialog getInstance(Context context, FragmentManager fragmentManager) {
        // The class name serves as the tag here and in show, so a dialog that is still registered
        // is found and reused rather than duplicated.
        String tag = SwitchTranslateDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // Style and cancelability are set only on a newly created instance; a reused one is
            // returned as it is.
            SwitchTranslateDialog dialog = (SwitchTranslateDialog) fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        } else {
            return (SwitchTranslateDialog) fragment;
        }
    }

    public static void show(Context context, FragmentManager fragmentManager, TranslateData data, TranslateCallback callback, boolean isUseEventBus) {
        SwitchTranslateDialog dialog = getInstance(context, fragmentManager);
        // Callback and data are set before showing, and on a reused instance they replace the
        // earlier values.
        dialog.setCallback(callback);
        dialog.setTranslateData(data);
        dialog.showDialogSafely(fragmentManager, SwitchTranslateDialog.class.getName(), isUseEventBus);
    }


    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        // Lays the window out stably and draws behind a transparent status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        // Fills the screen anchored at the bottom, and dims whatever is behind it by 0.7.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);

        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSwitchTranslateDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
        setupClickListeners();
    }

    /**
     * 设置ViewPager与TabLayout
     */
    public final void setupViewPager() {
        pagerAdapter = new ViewPager2FrgAdapter(this);
        binding.viewPager2.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps the neighbouring page alive, so both pages are
        // normally available at confirm; the null checks in onConfirmClick cover a page that has
        // not been created.
        binding.viewPager2.setOffscreenPageLimit(1);

        ArrayList<String> list = new ArrayList<>();
        list.add(OriginalFragment.class.getName());
        list.add(TargetFragment.class.getName());
        // The list order fixes the positions that onConfirmClick casts: index 0 is
        // OriginalFragment and index 1 is TargetFragment.
        pagerAdapter.setFragmentClasses(list);

        // 关联TabLayout与ViewPager
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager2,
                true, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Position 0, the source page, gets one label and every other position gets the
                // second.
                tab.setText(position == 0 ? R.string.sxw_key_12 : R.string.sxw_key_2);
            }
        });
        // autoRefresh true rebuilds the tabs when the adapter changes, and smoothScroll false
        // jumps without animation. attach creates the tabs, so it must run before getTabAt(1) is
        // called.
        tabLayoutMediator.attach();

        // 默认选中第二个tab
        binding.tabLayout.getTabAt(1).select();
    }

    /**
     * 设置点击监听
     */
    public final void setupClickListeners() {
        binding.txvConfirm.setOnClickListener(this::onConfirmClick);
    }

    /**
     * 确认点击
     */
    public final void onConfirmClick(View v) {
        // Ignores taps that ClickDelayUtils rejects, for example a rapid second tap.
        if (!ClickDelayUtils.isClickAllowed(v)) {
            return;
        }

        // Without a callback nothing is written and the dialog stays open.
        if (callback != null) {
            // 获取当前选中的语言
            OriginalFragment originalFragment = (OriginalFragment) pagerAdapter.findFragmentAt(0);
            // If the page is missing, originalText keeps its previous value.
            if (originalFragment != null) {
                TranslateData.setOriginalText(translateData, originalFragment.getSelectedLanguage());
            }

            TargetFragment targetFragment = (TargetFragment) pagerAdapter.findFragmentAt(1);
            if (targetFragment != null) {
                TranslateData.setTranslatedText(translateData, targetFragment.getSelectedLanguage());
            }

            // The dialog dismisses before the callback runs; the callback then receives the object
            // filled in above.
            dismissSafely(isResumed());
            callback.onTranslateConfirmed(translateData);
        }
    }

    /**
     * 设置翻译数据
     */
    public void setTranslateData(TranslateData data) {
        this.translateData = data;
    }

    /**
     * 设置回调
     */
    public void setCallback(TranslateCallback callback) {
        this.callback = callback;
    }

    /**
     * 翻译数据
     */
    public static class TranslateData {
        /**
         * 原文语言代码
         */
        public String originalText;
        /**
         * 翻译语言代码
         */
        public String translatedText;
        /**
         * 回传数据
         */
        public Object tag;

        public String getOriginalText() {
            return originalText;
        }

        public String getTranslatedText() {
            return translatedText;
        }

        public Object getTag() {
            return tag;
        }

        /**
         * Static setter that writes the code into data and returns it unchanged; data must be
         * non-null.
         */
        public static String setOriginalText(TranslateData data, String language) {
            data.originalText = language;
            return language;
        }

        public static String setTranslatedText(TranslateData data, String language) {
            data.translatedText = language;
            return language;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
