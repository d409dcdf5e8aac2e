/*
 * Searches a group list passed in as JSON in the "data" extra. The view model parses the list
 * once, and each edit of the search box asks it to filter. Its SearchResult LiveData is fed into
 * the adapter, which updates the rows and highlights the keyword. Tapping a row opens
 * ConvGroupActivity for that group.
 */
package com.tellara.keepchat.ui2.im.search;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityGroupSearchBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.view.scroll.recycler.WrapContentLinearLayoutManager;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import search.SearchResult;

public class GroupSearchActivity extends BaseActivity
{

    public ActivityGroupSearchBinding binding;
    public GroupSearchViewModel viewModel;
    public GroupSearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityGroupSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupTitleBar();
        // The adapter is created before the view model is observed, since onSearchResult uses it.
        // The watcher is added after setupViewModel because it calls viewModel.
        setupRecyclerView();
        setupViewModel();
        addSearchTextWatcher();
        setupClickListeners();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The adapter is released before the binding is cleared.
        adapter.release();
        binding = null;
    }

    public final void addSearchTextWatcher()
    {
        binding.searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Called on every edit. The view model disposes any earlier filter run still
                // pending.
                viewModel.filterGroups(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    public final void setupRecyclerView()
    {
        adapter = new GroupSearchAdapter(bean -> openGroupChat(bean));
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // With no item animator, the range notifications from the adapter apply without animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void setupTitleBar()
    {
        initStatusHeight(binding.headBinding.titleBar);
        binding.headBinding.titleText.setText(R.string.contacts_key_5);
        binding.headBinding.rightButton.setVisibility(View.GONE);
    }

    public final void setupClickListeners()
    {
        binding.headBinding.backButton.setOnClickListener(v -> onBackClick(v));
    }

    public final void setupViewModel()
    {
        // The "data" extra must hold a JSON array of GroupBean. The view model parses it off the
        // main thread.
        String data = getIntent().getStringExtra("data");
        viewModel = (new ViewModelProvider(this)).get(GroupSearchViewModel.class);
        viewModel.getSearchResults().observe(this, result -> onSearchResult(result));
        viewModel.loadGroups(data);
    }

    public final void openGroupChat(GroupBean bean)
    {
        // Builds a group conversation with chat type 2 and the group id, as a string, for the
        // conversation id. It is passed as JSON under "data".
        ConvBean cb = new ConvBean();
        cb.setUid(viewModel.getUid());
        cb.setChatType(2);
        cb.setConvId(String.valueOf(bean.getId()));
        Intent intent = new Intent(this, ConvGroupActivity.class);
        intent.putExtra("data", GsonHelper.toJson2(cb, false));
        startActivity(intent);
    }

    public final void onBackClick(View v)
    {
        if (!ClickDelayUtils.isClickAllowed(v))
        {
            return;
        }
        onBackPressed();
    }

    public final void onSearchResult(SearchResult result)
    {
        adapter.applySearchResult(result);
    }
}
