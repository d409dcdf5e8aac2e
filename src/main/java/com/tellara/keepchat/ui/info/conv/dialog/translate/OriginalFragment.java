/*
 * Shows five source languages for translation and remembers the chosen one under the preference
 * key "form_language". onViewCreated calls setupRecyclerView, which creates the LanguageAdapter
 * with saveFormLanguage as its callback, fills it from buildLanguageList and preselects the code
 * that getFormLanguage reads back. SwitchTranslateDialog reads the adapter's current choice
 * through getSelectedLanguage, so setupRecyclerView must already have run for that page.
 */
package com.tellara.keepchat.ui.info.conv.dialog.translate;

import app.util.PrefUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentOriginalBinding;
import com.tellara.keepchat.ui.mine.language.LanguageAdapter;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译-原文
 */
public class OriginalFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only usable while the view
     * exists.
     */
    public FragmentOriginalBinding binding;
    public LanguageAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOriginalBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; code that touches binding after this
        // point gets a NullPointerException.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    /**
     * 获取保存的原文语言
     */
    public final String getFormLanguage() {
        // Falls back to an empty string when nothing has been saved yet, so on first open the
        // adapter receives "" as the preselected code.
        return PrefUtils.getString(getContext(), "form_language", "");
    }

    /**
     * 构建语言列表
     */
    public final List<LanguageAdapter.LanguageItem> buildLanguageList() {
        // Insertion order is the row order (zh first, ko last), and the first argument of each
        // item is the code that gets stored and returned.
        List<LanguageAdapter.LanguageItem> list = new ArrayList<>();
        list.add(new LanguageAdapter.LanguageItem("zh", getString(R.string.language_key_2), getString(R.string.own_language_key_2)));
        list.add(new LanguageAdapter.LanguageItem("en", getString(R.string.language_key_1), getString(R.string.own_language_key_1)));
        list.add(new LanguageAdapter.LanguageItem("ru", getString(R.string.language_key_4), getString(R.string.own_language_key_4)));
        list.add(new LanguageAdapter.LanguageItem("ja", getString(R.string.language_key_6), getString(R.string.own_language_key_6)));
        list.add(new LanguageAdapter.LanguageItem("ko", getString(R.string.language_key_7), getString(R.string.own_language_key_7)));
        return list;
    }

    /**
     * 获取选中的语言代码
     */
    public String getSelectedLanguage() {
        return adapter.getSelectedCode();
    }

    /**
     * 设置RecyclerView
     */
    public final void setupRecyclerView() {
        // The adapter gets saveFormLanguage as its callback, so whatever code it reports is
        // written to preferences at once, whether or not the dialog is confirmed.
        adapter = new LanguageAdapter(this::saveFormLanguage);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // 填充数据和默认选中
        List<LanguageAdapter.LanguageItem> list = buildLanguageList();
        // Passes the saved code so the row the user picked last time starts out selected.
        adapter.updateData(list, getFormLanguage());
    }

    /**
     * 保存原文语言
     */
    public final void saveFormLanguage(String code) {
        // Uses the same key that getFormLanguage reads, so the next open preselects this code.
        PrefUtils.putString(getContext(), "form_language", code);
    }
}
