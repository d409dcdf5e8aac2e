/*
 * Shows five target languages for translation and remembers the choice under the preference key
 * "to_language". onViewCreated calls setupRecyclerView, which builds a LanguageAdapter that calls
 * saveTargetLanguage, fills it with the fixed list and preselects the saved code. When nothing has
 * been saved, the preselection falls back to the language reported by LanguageManager.
 * SwitchTranslateDialog reads the current choice through getSelectedLanguage when the user
 * confirms.
 */
package com.tellara.keepchat.ui.info.conv.dialog.translate;

import app.util.PrefUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentTargetBinding;
import com.tellara.keepchat.ui.mine.language.LanguageAdapter;
import com.qyxt.qyxim.R;

import app.util2.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译-目标语
 */
public class TargetFragment extends BaseFragment {

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    public FragmentTargetBinding binding;
    public LanguageAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTargetBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; touching binding after this throws a NullPointerException.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    /**
     * 获取保存的目标语言
     */
    public final String getSavedTargetLanguage() {
        // TextUtils.isEmpty treats both null and "" as unset; for example, on first open nothing
        // is stored, so the app's current language from LanguageManager becomes the preselection.
        String language = PrefUtils.getString(getContext(), "to_language", "");
        if (TextUtils.isEmpty(language)) {
            return LanguageManager.getInstance().getLanguage();
        }
        return language;
    }

    /**
     * 构建语言列表
     */
    public final List<LanguageAdapter.LanguageItem> buildLanguageList() {
        // The order here is the order shown on screen, and each first argument is the code passed
        // to the callback and stored.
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
        // Reads the adapter's current choice, so setupRecyclerView must have run for this page
        // first.
        return adapter.getSelectedCode();
    }

    /**
     * 设置RecyclerView
     */
    public final void setupRecyclerView() {
        // Each code the adapter reports through saveTargetLanguage is persisted immediately,
        // whether or not the dialog is confirmed.
        adapter = new LanguageAdapter(this::saveTargetLanguage);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // 填充数据和默认选中
        List<LanguageAdapter.LanguageItem> list = buildLanguageList();
        // The saved code, or the fallback described above, decides which row starts out selected.
        adapter.updateData(list, getSavedTargetLanguage());
    }

    /**
     * 保存目标语言
     */
    public final void saveTargetLanguage(String code) {
        // Uses the same key that getSavedTargetLanguage reads, so the next open preselects this
        // code.
        PrefUtils.putString(getContext(), "to_language", code);
    }
}
