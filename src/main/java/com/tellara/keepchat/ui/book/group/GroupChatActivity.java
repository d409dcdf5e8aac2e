/*
 * Lists the groups that GroupChatViewModel supplies, reloading them on every resume, and opens a
 * group's conversation when its row is tapped. The search button stays hidden until the first list
 * arrives. After that, tapping it passes the adapter's current groups as JSON to
 * GroupSearchActivity. Error messages from the view model are shown in a remind dialog.
 */
package com.tellara.keepchat.ui.book.group;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityGroupChatBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui2.im.search.GroupSearchActivity;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import java.util.List;

public class GroupChatActivity extends BaseActivity {

    public ActivityGroupChatBinding binding;
    public GroupChatAdapter adapter;
    public GroupChatViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGroupChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitle();
        initList();
        initViewModel();
        initClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list whenever the screen returns to
        // the foreground, for example after leaving a group or the search screen.
        viewModel.loadGroups();
    }

    public final void initTitle() {
        binding.incHead.titleText.setText(R.string.contacts_key_4);
        // The button stays hidden until showGroups runs, so search is offered only after a load
        // has delivered a list.
        binding.incHead.rightView.setVisibility(View.GONE);
        binding.incHead.rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.ic_book_search, 0);
    }

    public final void initList() {
        adapter = new GroupChatAdapter(this::openGroup);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setGroups removes and reinserts every row on each reload. With no item animator, those
        // changes are applied without animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(GroupChatViewModel.class);
        viewModel.getGroups().observe(this, this::showGroups);
        viewModel.getErrorMessage().observe(this, this::showRemindDialog);
    }

    public final void initClicks() {
        binding.incHead.backButton.setOnClickListener(this::onBackClick);
        binding.incHead.rightView.setOnClickListener(this::onSearchClick);
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v))
            return;
        onBackPressed();
    }

    public final void onSearchClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v))
            return;
        Intent intent = new Intent(this, GroupSearchActivity.class);
        String data = GsonHelper.toJson2(adapter.getGroups(), false);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public final void showGroups(List<GroupBean> groups) {
        adapter.setGroups(groups);
        binding.incHead.rightView.setVisibility(View.VISIBLE);
        // An empty result shows the empty view, but the search button still becomes visible.
        boolean isGroupsEmpty = groups.isEmpty();
        binding.noData.emptyView.setVisibility(isGroupsEmpty ? View.VISIBLE : View.GONE);
    }

    public final void openGroup(GroupBean groupBean) {
        ConvBean convBean = new ConvBean();
        // The conversation is addressed by the current uid, chat type 2 and the group id as a
        // string. These are the same fields CreateGroupActivity sends to ConvGroupActivity.
        convBean.setUid(viewModel.getUid());
        convBean.setChatType(2);
        String convId = String.valueOf(groupBean.getId());
        convBean.setConvId(convId);
        Intent intent = new Intent(this, ConvGroupActivity.class);
        String data = GsonHelper.toJson2(convBean, false);
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
