/*
 * Lets the user search the messages of one conversation and open the conversation from a hit. The
 * conversation id comes from the launching intent's "convId" extra and survives instance state.
 * Each edit of the search box either clears the list or starts a query in ImSingleSearchViewModel.
 * Results come back through LiveData and go to ImSingleSearchAdapter together with the keyword
 * that produced them. onCreate must build the binding first, and must create the adapter and view
 * model before the text watcher that calls them is attached.
 */
package com.tellara.keepchat.ui2.im;

import json.GsonHelper;
import search.SearchResult;
import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImSingleSearchBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.qyxt.qyxim.R;

public class ImSingleSearchActivity extends BaseActivity {
    public ActivityImSingleSearchBinding binding;
    public ImSingleSearchViewModel viewModel;
    public ImSingleSearchAdapter adapter;
    public String convId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImSingleSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initConvId();
        initRecyclerView();
        initViewModel();
        bindSearchInput();
        initClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released before the binding is dropped, while its views still exist.
        adapter.release();
        // Clearing the binding keeps the finished activity from holding its view tree.
        binding = null;
    }

    public final void bindSearchInput() {
        // 监听输入变化，实时搜索
        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Deleting the last character gives an empty sequence, so clearing the box empties
                // the list instead of querying for an empty keyword.
                if (TextUtils.isEmpty(sequence)) {
                    // A query still running would fill the cleared list again.
                    if (viewModel.disposable != null) {
                        viewModel.disposable.dispose();
                    }
                    adapter.clearSearch();
                } else {
                    String keyword = sequence.toString();
                    // Every change starts a new query. The view model disposes the previous
                    // subscription when the new one subscribes, so results from an older keyword
                    // do not land after it.
                    viewModel.searchConversation(convId, keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void initRecyclerView() {
        // Row taps from the adapter come back here, and openConversation builds the launch intent
        // from the tapped row.
        adapter = new ImSingleSearchAdapter(content -> openConversation(content));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the range notifications the adapter sends on each keystroke
        // redraw rows at once instead of animating them.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initConvId() {
        Intent intent = getIntent();
        // If the extra is missing, convId is null, and the query key becomes the session token
        // followed by "&null".
        convId = intent.getStringExtra("convId");
    }

    public final void initViews() {
        initStatusHeight(binding.incHead.statusBarView);

        binding.incHead.titleText.setText(R.string.contacts_key_5);
        binding.incHead.rightView.setVisibility(View.GONE);
    }

    public final void initClickListeners() {
        binding.incHead.backView.setOnClickListener(v -> onBackClick(v));
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImSingleSearchViewModel.class);
        viewModel.getSearchResult().observe(this, result -> onSearchResult(result));
    }

    public final void onBackClick(View v) {
        // Returns without navigating when ClickDelayUtils rejects the click.
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        onBackPressed();
    }

    public final void openConversation(ConvContent content) {
        // 跳转到单聊会话页面
        ConvBean convBean = new ConvBean();
        convBean.setUid(viewModel.getSessionToken());// 用户id
        convBean.setConvId(convId); // 会话id
        // ConvViewModel.collectContent treats chat type 1 as the form whose id splits on "&", the
        // same shape the search query key uses.
        convBean.setChatType(1);
        // The tapped result supplies only its time; the uid and conversation id are the same for
        // every hit.
        convBean.setTime(content.getTime()); // 时间
        // 创建Intent意图
        Intent intent = new Intent(this, ConvSingleActivity.class);
        // 设置Intent的意图的启动模式和传递数据
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", GsonHelper.toJson2(convBean, false));
        // 去启动意图
        startActivity(intent);
    }

    public final void onSearchResult(SearchResult result) {
        // The keyword comes from the result, not from the search box, so the highlighting always
        // matches the query that produced these rows.
        adapter.updateSearchResults(result.getKeyword(), result.getList());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存自己的数据
        outState.putString("convId", convId);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 取出自己的数据
        convId = savedInstanceState.getString("convId");
    }
}
