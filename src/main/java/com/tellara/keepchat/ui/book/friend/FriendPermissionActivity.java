/*
 * Lets the user edit four on/off flags for one contact (keys is_top, is_not_remind,
 * is_story_nolook and is_story_close). The contact's uid and a JSON copy of its FriendBean come
 * from the intent, and each switch is preset from the matching field of that bean. Listeners are
 * attached afterwards; each toggle builds a map with a single flag and passes it to
 * FriendPermissionViewModel.updatePermission. The order in onCreate matters: the binding must
 * exist before initView and fillSwitches touch views, and the listeners come last.
 */
package com.tellara.keepchat.ui.book.friend;

import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityFriendPermissionBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

import json.GsonHelper;

public class FriendPermissionActivity extends BaseActivity {

    /**
     * Uid of the contact being edited; every request map carries it as target_uid.
     */
    public String userUid;
    /**
     * JSON of the contact's FriendBean from the "data" extra; fillSwitches parses it once to
     * preset the switches.
     */
    public String friendJson;
    public ActivityFriendPermissionBinding binding;
    public FriendPermissionViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // Must run before fillSwitches, which parses friendJson.
        readIntent();
        // The switches are set while no listeners are attached, so restoring the stored values
        // cannot send update requests; bindListeners runs after this.
        fillSwitches();
        initViewModel();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the destroyed activity no longer holds the view tree.
        binding = null;
    }

    public final void readIntent() {
        userUid = getIntent().getStringExtra("userUid");
        friendJson = getIntent().getStringExtra("data");
    }

    public final void initView() {
        initStatusHeight(binding.titleBar.statusBar);
        binding.titleBar.title.setText(R.string.friend_key_4);
        binding.titleBar.rightButton.setVisibility(View.GONE);
    }

    public final void bindListeners() {
        binding.titleBar.back.setOnClickListener(this::onBackClick);
        binding.topSwitch.setOnCheckedChangeListener(this::onTopChanged);
        binding.notRemindSwitch.setOnCheckedChangeListener(this::onNotRemindChanged);
        binding.storyNoLookSwitch.setOnCheckedChangeListener(this::onStoryNoLookChanged);
        binding.storyCloseSwitch.setOnCheckedChangeListener(this::onStoryCloseChanged);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(FriendPermissionViewModel.class);
    }

    /**
     * Each update method sends a map with exactly two entries, target_uid and one flag as 1 for on
     * or 0 for off, e.g. {target_uid=u7, is_top=1}; the view model applies only the flags present.
     */
    public final void updateTop(boolean isChecked) {
        ArrayMap<String, Object> bean = new ArrayMap<>();
        bean.put("target_uid", userUid);
        bean.put("is_top", isChecked ? 1 : 0);
        viewModel.updatePermission(bean);
    }

    public final void updateNotRemind(boolean isChecked) {
        ArrayMap<String, Object> bean = new ArrayMap<>();
        bean.put("target_uid", userUid);
        bean.put("is_not_remind", isChecked ? 1 : 0);
        viewModel.updatePermission(bean);
    }

    public final void updateStoryNoLook(boolean isChecked) {
        ArrayMap<String, Object> bean = new ArrayMap<>();
        bean.put("target_uid", userUid);
        bean.put("is_story_nolook", isChecked ? 1 : 0);
        viewModel.updatePermission(bean);
    }

    public final void updateStoryClose(boolean isChecked) {
        ArrayMap<String, Object> bean = new ArrayMap<>();
        bean.put("target_uid", userUid);
        bean.put("is_story_close", isChecked ? 1 : 0);
        viewModel.updatePermission(bean);
    }

    public final void fillSwitches() {
        // Only a stored value of exactly 1 checks a switch, so 0 or any other number leaves it
        // off.
        com.tellara.keepchat.network.bean.conv.FriendBean friendBean = GsonHelper.fromJson2(friendJson, com.tellara.keepchat.network.bean.conv.FriendBean.class, false);
        binding.topSwitch.setChecked(friendBean.getIs_top() == 1);
        binding.storyNoLookSwitch.setChecked(friendBean.getIs_story_nolook() == 1);
        binding.storyCloseSwitch.setChecked(friendBean.getIs_story_close() == 1);
        binding.notRemindSwitch.setChecked(friendBean.getIs_not_remind() == 1);
    }

    private void onBackClick(View view) {
        super.onBackPressed();
    }

    private void onTopChanged(SwitchButton buttonView, boolean isChecked) {
        updateTop(isChecked);
    }

    private void onNotRemindChanged(SwitchButton buttonView, boolean isChecked) {
        updateNotRemind(isChecked);
    }

    private void onStoryNoLookChanged(SwitchButton buttonView, boolean isChecked) {
        updateStoryNoLook(isChecked);
    }

    private void onStoryCloseChanged(SwitchButton buttonView, boolean isChecked) {
        updateStoryClose(isChecked);
    }
}
