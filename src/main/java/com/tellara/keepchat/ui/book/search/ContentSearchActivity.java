/*
 * Searches contacts, groups and chat messages as the user types, and opens the chosen
 * conversation. onCreate inflates the view binding, then sets up the header, the result list, the
 * view model and the text watcher. Each text change either clears the adapter's filter or asks the
 * view model to search. Each published SearchResult goes to the adapter along with its keyword.
 * Tapping a row builds a conversation descriptor and starts the single or group chat screen.
 */
package com.tellara.keepchat.ui.book.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.util.ClickDelayUtils;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityContentSearchBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.view.scroll.recycler.WrapContentLinearLayoutManager;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import search.SearchResult;
import search.SearchItem;

public class ContentSearchActivity extends BaseActivity {

    public ContentSearchViewModel viewModel;

    public ActivityContentSearchBinding binding;

    public ContentSearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContentSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initHeader();
        // Must run before initViewModel. A retained view model may already hold results, and its
        // observer would then call updateResults before an adapter exists.
        initRecyclerView();
        initViewModel();
        initSearchInput();
        initBackButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
        // Drops the view references held by the binding once the activity is destroyed.
        binding = null;
    }

    public final void initRecyclerView() {
        adapter = new ContentSearchAdapter(item -> {
            openSearchResult(item);
        });
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initHeader() {
        initStatusHeight(binding.incHead.viewStatus);
        // The right-hand header view is hidden because this screen has no action there.
        binding.incHead.txvTitle.setText(R.string.contacts_key_5);
        binding.incHead.viewRight.setVisibility(View.GONE);
    }

    public final void initBackButton() {
        binding.incHead.viewBack.setOnClickListener(this::onBackClick);
    }

    public final void onBackClick(View view) {
        // Returns early when the click utility rejects the tap, so a rejected click does not
        // trigger a back navigation.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    /**
     * 打开搜索结果
     */
    public final void openSearchResult(SearchItem item) {
        // Type 0 is a contact row and type 2 a group row. Type 1 is a message-record row, and the
        // chat type of its first matching message picks the target. Chat type 1 opens
        // ConvSingleActivity keyed by the friend's uid. Chat type 2 opens ConvGroupActivity keyed
        // by the group id as text.
        ConvBean convBean = new ConvBean();
        convBean.setUid(viewModel.getUid());
        Intent intent = new Intent();
        if (item.getType() == 0) {
            convBean.setConvId(item.getFriend().getUid());
            convBean.setChatType(1);
            intent.setClass(this, ConvSingleActivity.class);
        } else if (item.getType() == 2) {
            convBean.setConvId(String.valueOf(item.getGroup().getGroup_id()));
            convBean.setChatType(2);
            intent.setClass(this, ConvGroupActivity.class);
        } else if (item.getType() == 1) {
            ConvContent content = item.getContents().get(0);
            if (content.getChatType() == 1) {
                convBean.setConvId(item.getFriend().getUid());
                convBean.setChatType(1);
                // Record hits also carry the time of the first matched message into the
                // conversation descriptor.
                convBean.setTime(content.getTime());
                intent.setClass(this, ConvSingleActivity.class);
            } else if (content.getChatType() == 2) {
                convBean.setConvId(String.valueOf(item.getGroup().getGroup_id()));
                convBean.setChatType(2);
                convBean.setTime(content.getTime());
                intent.setClass(this, ConvGroupActivity.class);
            }
        }
        // CLEAR_TOP finishes any activities above an existing instance of the target in the task,
        // so a second copy is not stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target screen receives the descriptor as JSON under the "data" extra.
        intent.putExtra("data", GsonHelper.toJson2(convBean, false));
        startActivity(intent);
    }

    public final void updateResults(SearchResult results) {
        // The keyword travels with the items so the adapter can highlight it in the rebound rows.
        adapter.filter(results.getKeyword(), results.getItems());
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ContentSearchViewModel.class);
        viewModel.getResults().observe(this, this::updateResults);
    }

    public final void initSearchInput() {
        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box clears the list locally without a query. Any other text starts a
                // new search, and the view model disposes the previous one, so results come only
                // from the latest keyword.
                if (TextUtils.isEmpty(s)) {
                    adapter.clearFilter();
                } else {
                    String keyword = s.toString();
                    viewModel.search(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
