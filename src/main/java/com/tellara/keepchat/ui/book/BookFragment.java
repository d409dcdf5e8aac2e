/*
 * Shows the contacts screen: MainViewModel's friend list LiveData fills a BookAdapter, and the
 * side letter bar scrolls to sections through the adapter. Pull-to-refresh and onResume ask
 * MainViewModel for a refresh, and the result returns through onFriendsChanged. The title bar
 * opens search or a menu whose scanner entry starts ZxingActivity. The scanned text goes to
 * ScanViewModel, and handleScanResult routes its result to a profile, PC login, group loading or a
 * plain result screen. onViewCreated sets things up in order, and the adapter must exist before
 * the view models' observers call into it.
 */
package com.tellara.keepchat.ui.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.conv2.ConvRecordPage;
import app.util.ClickDelayUtils;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentBookBinding;
import com.tellara.keepchat.network.bean.InfoScanData;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui.book.search.ContentSearchActivity;
import com.tellara.keepchat.ui.dialog.option.OptionFunctionDialog;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui.info.scan.ScanResultActivity;
import com.tellara.keepchat.ui.mian.MainViewModel;
import com.tellara.keepchat.ui.zxing.ZxingActivity;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.ui2.own.pc.PcLoginActivity;
import com.tellara.keepchat.ui2.universal.LinkViewModel;
import com.tellara.keepchat.ui2.universal.ScanViewModel;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import java.util.List;
import java.util.Objects;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BookFragment extends BaseFragment {
    /**
     * Null between onDestroyView and the next onCreateView.
     */
    public FragmentBookBinding binding;
    public BookAdapter adapter;
    public MainViewModel mainViewModel;
    public ScanViewModel scanViewModel;
    public ActivityResultLauncher<Intent> zxingLauncher;
    public LinkViewModel linkViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBookBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Binding is still set here, since onPause runs before onDestroyView.
        this.binding.zLoading.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.binding.zLoading.start();
        // Pull-to-refresh passes true instead; mainViewModel is set in onViewCreated, which runs
        // before onResume.
        mainViewModel.scheduleFriendRefresh(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.binding.incHead.viewBack.setVisibility(View.GONE);
        initTitleBar();
        // The adapter and its header entry are created before initViewModels attaches the
        // observers that call submitFriends and updateApplyBadge.
        initAdapter();
        initViewModels();
        registerZxingResult();
        initTitleClicks();
    }

    public final void initAdapter() {
        adapter = new BookAdapter(item -> openChat(item));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, the adapter's notify calls apply without animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        adapter.addIndexHeader(getString(R.string.own_key_37));
        // Letters touched on the side bar go to scrollToSection, and txvSideShow displays the
        // current letter.
        binding.sideBar.setOnTouchLitterChangedListener(this::scrollToSection);
        binding.sideBar.setTextDialog(binding.txvSideShow);
    }

    public final void initTitleBar() {
        binding.incHead.txvTitle.setText(R.string.contacts_key_1);
        initStatusHeight(binding.incHead.viewStatus);
        binding.incHead.txvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.word_contacts_more, 0);
        binding.incHead.txvSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_book_search, 0);
        binding.incHead.txvSearch.setVisibility(View.VISIBLE);
        binding.incHead.txvRight.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_6), 0, getResources().getDimensionPixelOffset(R.dimen.dp_24), 0);
        //刷新监听
        binding.refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    public final void initTitleClicks() {
        //搜索
        binding.incHead.txvSearch.setOnClickListener(this::onSearchClick);
        binding.incHead.txvRight.setOnClickListener(this::showMoreOptions);
    }
    /*
  初始化跟主页面有关的数据监听
   */
    public final void initViewModels() {
        // Main and link view models are scoped to the activity and shared with its other
        // fragments; the scan view model is scoped to this fragment.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        mainViewModel.getConvFriendsLive().observe(getViewLifecycleOwner(), this::onFriendsChanged);
        mainViewModel.getSummaryLive().observe(getViewLifecycleOwner(), this::onApplyCountChanged);
        scanViewModel = new ViewModelProvider(this).get(ScanViewModel.class);
        scanViewModel.getScanResultLiveData().observe(getViewLifecycleOwner(), this::handleScanResult);
        scanViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);
        linkViewModel = new ViewModelProvider(getActivity()).get(LinkViewModel.class);
    }

    public final void registerZxingResult() {
        // Registered during view creation, before the fragment is started, as the Activity Result
        // API requires.
        zxingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onZxingResult);
    }

    /**
     * 跳转到单聊页面
     * @param friend 好友对象
     */
    public final void openChat(ConvFriend friend) {
        Intent intent = new Intent(getContext(), ConvSingleActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing chat screen instead of stacking another on
        // top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ConvBean convBean = new ConvBean();
        // The session token goes in as uid, the friend's uid as conv id, and chat type 1; the bean
        // travels as JSON under the "data" extra.
        convBean.setUid(mainViewModel.getSessionToken());
        convBean.setChatType(1);
        convBean.setConvId(friend.getUid());
        intent.putExtra("data", GsonHelper.toJson2(convBean, false));
        startActivity(intent);
    }
    /**
     * 点击搜索
     */
    public final void onSearchClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {return;}
        startActivity(new Intent(getContext(), ContentSearchActivity.class));
    }

    public final void showMoreOptions(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) {return;}
        OptionFunctionDialog.show(getContext(), getChildFragmentManager(), binding.incHead.txvRight, 1, new OptionFunctionDialog.OptionSelectedListener() {
            @Override
            public void onSelected(OptionFunctionDialog menuFragment, int item) {
                // Only item 3 starts the scanner, but every selection dismisses the menu.
                if (item == 3) {
                    zxingLauncher.launch(new Intent(getContext(), ZxingActivity.class));
                }
                menuFragment.dismissSafely(isResumed());
            }
        }, isResumed());
    }

    public final void onFriendsChanged(List<ConvFriend> list) {
        // An empty list shows the no-data view; refresh and loading indicators are ended for every
        // update.
        binding.incNotData.viewNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        this.binding.refreshLayout.finishRefresh();
        adapter.submitFriends(list);
        binding.zLoading.stopLoading();
    }

    private void onPullRefresh(RefreshLayout layout) {
        enableMainScroll();
    }

    public final void enableMainScroll() {
        if (this.mainViewModel != null) {
            // Does nothing when called before initViewModels has set mainViewModel.
            this.mainViewModel.scheduleFriendRefresh(true);
        }
    }

    /**
     * 滚动到指定的section
     *
     * @param strWord String
     */
    public final void scrollToSection(String strWord) {
        Integer sc;
        // The top label scrolls to row 0 instead of looking up a letter.
        if (TextUtils.equals(strWord, getString(R.string.own_key_55))) {
            //滑动到顶部
            sc = 0;
        } else {
            sc = adapter.getSectionPosition(strWord);
        }
        // A null result means no row has that letter, so the list does not move.
        if (sc != null) {
            ((LinearLayoutManager) Objects.requireNonNull(binding.recyclerView.getLayoutManager())).scrollToPositionWithOffset(sc, 0);
        }
    }

    private void onZxingResult(ActivityResult result) {
        // Only RESULT_OK with a non-empty "data" string is passed on; the outcome comes back
        // through handleScanResult.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String content = data.getStringExtra("data");
                if (!TextUtils.isEmpty(content)) {
                    // 将扫描的内容通过viewmodel传递
                    scanViewModel.scan(content);
                }
            }
        }
    }

    public final void handleScanResult(InfoScanData scanData) {
        // LiveData replays its last value to a new observer, e.g. after the view is recreated, so
        // setting the flag to 1 stops the same scan from navigating twice.
        if (scanData.getHasExecute() == 0) {
            scanData.setHasExecute(1);
            switch (scanData.getCode()) {
                case 1:
                    // Code 1 expects an SUserBean in obj; isStranger is the inverse of is_friend.
                    SUserBean userBean = (SUserBean) scanData.getObj();
                    Intent intent = new Intent(getContext(), ImFriendActivity.class);
                    intent.putExtra("conv_id", userBean.getId());
                    intent.putExtra("isStranger", !userBean.getIs_friend());
                    startActivity(intent);
                    break;
                case 3:
                    Intent intent3 = new Intent(getContext(), PcLoginActivity.class);
                    intent3.putExtra("loginKey", scanData.getRealContent());
                    startActivity(intent3);
                    break;
                case 4:
                    // Hands the content to the activity-scoped link view model; nothing is opened
                    // from here.
                    linkViewModel.loadGroup(scanData.getRealContent());
                    break;
                default:
                    // Any other code shows the raw scanned content.
                    Intent intent3_2 = new Intent(getContext(), ScanResultActivity.class);
                    intent3_2.putExtra("data", scanData.getContent());
                    startActivity(intent3_2);
                    break;
            }
        }
    }

    public final void onApplyCountChanged(ConvRecordPage page) {
        // 更新申请好友数量
        adapter.updateApplyBadge(page.getPage());
    }
}
