/*
 * Lets the user pick the app language from a fixed list shown in a RecyclerView. onCreate sets up
 * the header, creates LanguageAdapter with onLanguageSelected as its callback, and loads the list
 * marked with LanguageManager's current code. A selection stores the new language through
 * LanguageManager and rebuilds the list. It then asks ActivityStack to recreate the other
 * activities and tells the application to update its locale.
 */
package com.tellara.keepchat.ui.mine.language;

import app.util.ClickDelayUtils;
import app.util2.ActivityStack;
import app.util2.LanguageManager;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.base.BasicApplication;
import com.tellara.keepchat.databinding.ActivityLanguageBinding;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

// 多语言设置
public class LanguageActivity extends BaseActivity {
    public ActivityLanguageBinding binding;
    public LanguageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        initRecyclerView();
        setupListeners();
    }

    public final void initViews() {
        binding.incHead.titleText.setText(R.string.sxw_key_14);
        initStatusHeight(binding.incHead.statusBarView);
        binding.incHead.rightText.setVisibility(View.GONE);
    }

    public final void initRecyclerView() {
        adapter = new LanguageAdapter(this::onLanguageSelected);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // The check mark follows LanguageManager.getLanguage2(), matched against the item codes
        // built in buildLanguageList.
        adapter.updateData(buildLanguageList(), LanguageManager.getInstance().getLanguage2());
    }

    public final void setupListeners() {
        binding.incHead.backView.setOnClickListener(this::onBackClick);
    }


    public final void onLanguageSelected(String code) {
        // The manager is updated before the list is rebuilt, so getLanguage2() is read after the
        // change. Its value replaces the code the adapter already set on tap.
        LanguageManager.getInstance().setLanguage(this, code);
        adapter.updateData(buildLanguageList(), LanguageManager.getInstance().getLanguage2());

        // Runs only after this screen's own list is refreshed. The application locale update comes
        // last.
        ActivityStack.getInstance().recreateOthers(this);
        ((BasicApplication) getApplication()).updateLocale();
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        onBackPressed();
    }

    public final List<LanguageAdapter.LanguageItem> buildLanguageList() {
        // List order is display order, and the first entry is drawn without a divider. Each item
        // pairs a code with a name string and a native-name string. A check mark appears only when
        // a code equals the value LanguageManager returns.
        List<LanguageAdapter.LanguageItem> list = new ArrayList<>();
        list.add(new LanguageAdapter.LanguageItem("zh", getString(R.string.language_key_2), getString(R.string.own_language_key_2)));
        list.add(new LanguageAdapter.LanguageItem("en", getString(R.string.language_key_1), getString(R.string.own_language_key_1)));
        list.add(new LanguageAdapter.LanguageItem("ru", getString(R.string.language_key_4), getString(R.string.own_language_key_4)));
        list.add(new LanguageAdapter.LanguageItem("ja", getString(R.string.language_key_6), getString(R.string.own_language_key_6)));
        list.add(new LanguageAdapter.LanguageItem("ko", getString(R.string.language_key_7), getString(R.string.own_language_key_7)));
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
