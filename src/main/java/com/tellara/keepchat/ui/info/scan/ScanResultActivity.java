/*
 * Shows the text passed in the launching intent's "data" extra under a header whose title comes
 * from resources and whose menu button is hidden. onCreate inflates the binding before the other
 * setup methods run, because initViews, showScanData and bindListeners all read views from it. The
 * back button closes the screen through onBackPressed, but only when ClickDelayUtils allows the
 * click.
 */
package com.tellara.keepchat.ui.info.scan;

import app.util.ClickDelayUtils;

import android.os.Bundle;
import android.view.View;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityScanResultBinding;
import com.qyxt.qyxim.R;

public class ScanResultActivity extends BaseActivity {
    public ActivityScanResultBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScanResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化视图数据
        initViews();
        showScanData();
        // 设置各事件监听
        bindListeners();
    }

    /**
     * 初始化视图数据
     */
    public final void initViews() {
        binding.incHead.titleView.setText(R.string.contacts_key_8);
        initStatusHeight(binding.incHead.statusView);
        binding.incHead.menuButton.setVisibility(View.GONE);
    }

    public final void showScanData() {
        // A missing extra gives null, which the TextView shows as empty text.
        String data = getIntent().getStringExtra("data");
        binding.txvData.setText(data);
    }

    /**
     * 设置各事件监听
     */
    public final void bindListeners() {
        binding.incHead.backButton.setOnClickListener(this::onBackClicked);
    }

    public final void onBackClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is dropped after destruction so the view tree is not kept alive by this
        // activity.
        binding = null;
    }
}
