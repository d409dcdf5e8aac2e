/*
 * Hosts the four main tab pages and wires the app-wide work around them: view models that load
 * conversations, friends and web config, a receiver for connectivity changes, a bound talking
 * service, and launchers for permissions and forwarding. onCreate builds the tabs, then the
 * receiver, view models and launchers, re-attaches the callback of a restored recovery dialog and
 * binds the service; onDestroy undoes the receiver and the binding. Results come back through
 * LiveData observers: conversation summaries drive the tab and launcher-icon badges, group loads
 * open a chat or an invite dialog, and recovery reminders start a chain of dialog, friend picker
 * and result dialog.
 */
package com.tellara.keepchat.ui.mian;

import app.util.ToastUtils;
import app.call.TalkingServiceConnection;
import app.conv2.ConvRecordPage;
import home.MainTabs;
import json.BadgeManager;
import json.GsonHelper;
import recover.RecoverInfo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityMainBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.web.WebBean;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.ui.book.BookFragment;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.InfoFragment;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.mine.MineFragment;
import com.tellara.keepchat.ui.mine.about.AboutViewModel;
import com.tellara.keepchat.ui2.im.dialog.GroupInviteDialog;
import com.tellara.keepchat.ui2.im.dialog.RecoverPressDialog;
import com.tellara.keepchat.ui2.im.dialog.RecoverRemind2Dialog;
import com.tellara.keepchat.ui2.im.main.ImFindFragment;
import com.tellara.keepchat.ui2.talking.TalkingService;
import com.tellara.keepchat.ui2.universal.LinkViewModel;
import com.qyxt.qyxim.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    public ActivityMainBinding binding;
    public MainViewModel mainViewModel;
    public LinkViewModel linkViewModel;

    /**
     * Registered in onCreate and unregistered in onDestroy; it holds this activity only weakly.
     */
    public ConnectivityReceiver connectivityReceiver;

    /**
     * Launched once the talking service connects; its grant result is passed to setTalkingEnabled.
     */
    public ActivityResultLauncher<String> phoneStateLauncher;
    /**
     * Both notification launchers are created only on API 33 and above and stay null on older
     * versions.
     */
    public ActivityResultLauncher<String> notifyPermissionLauncher;
    public ActivityResultLauncher<Intent> notifySettingsLauncher;

    /**
     * Opens the friend picker for forwarding recovery data; its result goes to
     * onRecoverPressResult.
     */
    public ActivityResultLauncher<Intent> forwardLauncher;

    public TalkingServiceConnection talkingServiceConnection;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    public long lastBackPressTime = 0;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_key_4)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 初始化视图
        initTabs();
        // 监听网络链接的变化
        registerConnectivityReceiver();
        // 创建各ViewModel，并初始化数据
        initViewModels();
        // 创建跳转其他界面并接收结果的启动器
        registerLaunchers();
        // A recovery dialog restored after recreation gets its callback back.
        Object recoverDialog = getSupportFragmentManager().findFragmentByTag(RecoverRemind2Dialog.class.getName());
        // The lambda set before recreation is lost with the old activity instance, so without this
        // the restored dialog's choice would reach no handler.
        if (recoverDialog instanceof RecoverRemind2Dialog) {
            ((RecoverRemind2Dialog) recoverDialog).setCallback(this::onRecoverSelected);
        }
        // 绑定对讲服务
        bindTalkingService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        // 解绑对讲服务
        if (talkingServiceConnection != null) {
            // Unbinding and unregistering here pair with bindService and registerReceiver in
            // onCreate, so neither outlives the activity.
            unbindService(talkingServiceConnection);
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. A press at 10000 ms shows the hint and is stored; a
        // press at 11500 ms (1500 apart) exits, while one at 12500 ms (2500 apart) shows the hint
        // again and becomes the new reference.
        if (curTime - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.own_key_5, Toast.LENGTH_SHORT).show();
            lastBackPressTime = curTime;
        } else {
            // Reports the process end to the analytics SDK before the default back handling
            // finishes the activity.
            MobclickAgent.onKillProcess(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Mirrors the groupId handling in initViewModels, so a group link delivered to the already
        // running activity is loaded the same way; a missing or empty groupId does nothing.
        if (linkViewModel != null) {
            String groupId = intent.getStringExtra("groupId");
            if (!TextUtils.isEmpty(groupId)) {
                linkViewModel.loadGroup(groupId);
            }
        }
    }

    /**
     * 初始化视图
     */
    public final void initTabs() {
        TabLayout tabLayout = binding.tabLayout;
        ViewPager2FrgAdapter vp2Adapter = new ViewPager2FrgAdapter(this);
        binding.viewPager2.setAdapter(vp2Adapter);
        // 禁止左右滑动切换页面
        binding.viewPager2.setUserInputEnabled(false);

        // 创建各界面
        ArrayList<String> classNames = new ArrayList<>();
        // This order must match the positions MainTabs uses for icons and titles and the indices 0
        // and 1 that updateTabBadges uses for the conversation and request counts.
        classNames.add(InfoFragment.class.getName());
        classNames.add(BookFragment.class.getName());
        classNames.add(ImFindFragment.class.getName());
        classNames.add(MineFragment.class.getName());
        vp2Adapter.setFragmentClasses(classNames);

        // With four pages, a limit of 3 keeps every page alive whichever tab is selected, so
        // switching tabs does not destroy the pages off screen.
        binding.viewPager2.setOffscreenPageLimit(3);

        // autoRefresh true rebuilds the tabs when the adapter's data changes; smoothScroll false
        // makes a tab tap jump straight to its page.
        new TabLayoutMediator(tabLayout, binding.viewPager2, true, false, (tab, position) -> {
            setTabView(tab, position);
        }).attach();
    }

    /**
     * 创建跳转其他界面并接收结果的启动器
     */
    public final void registerLaunchers() {
        //收集转发的启动器
        forwardLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRecoverPressResult);
        // registerForActivityResult must be called before the activity is started, which is why
        // every launcher is created from onCreate.
        phoneStateLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::setTalkingEnabled);
        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that no notification
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notifyPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onNotifyPermissionResult);
            notifySettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onNotifySettingsResult);
            requestPermissionsWithAlert(notifyPermissionLauncher, "通知权限说明", "该权限将授权我们推送聊天信息与系统通知", Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    public static class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * A weak reference keeps the registered receiver from holding the activity alive on its
         * own.
         */
        public final WeakReference<MainActivity> activityRef;

        public ConnectivityReceiver(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast, whatever the new network state, makes the main view
            // model run logoutAfter with a zero argument.
            if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
                MainActivity activity = activityRef.get();
                if (activity != null) {
                    MainActivity.getMainViewModel(activity).logoutAfter(0);
                }
            }
        }
    }

    /**
     * 通知栏权限回调
     *
     * @param aBoolean 是否授权
     */
    public final void onNotifyPermissionResult(Boolean aBoolean) {
        // Any snackbar is cleared first; a grant ends here, while a denial shows the explanation
        // again plus a dialog whose confirm button leads to the settings page.
        dismissSnackbar();
        if (aBoolean) {
            return;
        }
        showSnackbar("通知权限说明", "该权限将授权我们推送聊天信息与系统通知");
        // 通知栏权限
        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.permission_key_3));
        remindInfo.setMessage(getString(R.string.permission_key_17));
        remindInfo.setConfirmText(getString(R.string.permission_key_12));
        remindInfo.setCancelText(getString(R.string.permission_key_2));

        // Confirming calls onSettingsDialogClick, whose settings launcher returns to
        // onNotifySettingsResult, which requests the permission again, so each further denial
        // offers this cycle once more.
        RemindDialog.show(this, remindInfo, this::onSettingsDialogClick, isActivityResumed());
    }

    /**
     * 从通知设置页返回后的回调，再次申请通知权限
     */
    private void onNotifySettingsResult(ActivityResult result) {
        // The settings page's own result is ignored; requesting again is how the activity learns
        // whether notifications were enabled there.
        requestPermissionsWithAlert(notifyPermissionLauncher, "通知栏设置", "该权限将授权我们推送聊天信息与系统通知", Manifest.permission.POST_NOTIFICATIONS);
    }

    public final void setTabView(TabLayout.Tab tab, int position) {
        // Inflated without a parent because the tab takes the view through setCustomView; position
        // selects the icon and title from MainTabs.
        View tabItem = getLayoutInflater().inflate(R.layout.tab_main_item, null);
        ImageView imvIcon = tabItem.findViewById(R.id.imv_icon);
        TextView txvName = tabItem.findViewById(R.id.txv_tab_name);
        imvIcon.setImageResource(MainTabs.getIcon(position));
        txvName.setText(MainTabs.getTitle(position));
        tab.setCustomView(tabItem);
    }

    /**
     * 初始化所有的viewModel，并设置各回调
     */
    public final void initViewModels() {
        // 创建viewModel，并设置回调
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        mainViewModel.getSummaryLive().observe(this, this::updateTabBadges);
        // Two observers sit on getErrorMessage, so each error message is shown as a toast and is
        // also passed to showRemindDialog.
        mainViewModel.getErrorMessage().observe(this, this::showToast);
        mainViewModel.getRecoverLive().observe(this, this::handleRecoverRemind);
        mainViewModel.getErrorMessage().observe(this, this::showRemindDialog);
        mainViewModel.getRefreshLive().observe(this, this::onRefreshSignal);

        // ViewModelProvider returns the same view models across a configuration change, so
        // recreating the activity repeats these loads on the surviving instances.
        mainViewModel.loadConvRecords();
        mainViewModel.loadFriends(true);
        mainViewModel.fetchPaiKe();
        AboutViewModel aboutViewModel = new ViewModelProvider(this).get(AboutViewModel.class);
        // onWebConfig reads the token and uid from mainViewModel, which is created above before
        // this observer can fire.
        aboutViewModel.getWebLiveData().observe(this, this::onWebConfig);
        // 加载web数据
        aboutViewModel.loadWebData();
        aboutViewModel.loadConfig();

        linkViewModel = new ViewModelProvider(this).get(LinkViewModel.class);
        linkViewModel.getGroupLiveData().observe(this, this::handleGroupInvite);
        linkViewModel.getErrorMessage().observe(this, this::showRemindDialog);

        // A groupId in the launching intent is loaded here, and the result arrives through
        // getGroupLiveData in handleGroupInvite.
        String groupId = getIntent().getStringExtra("groupId");
        if (!TextUtils.isEmpty(groupId)) {
            linkViewModel.loadGroup(groupId);
        }
    }

    public final void onWebConfig(WebBean webBean) {
        // The chat server address gets "?type=2&token=" plus the current token appended before it
        // is sent through chatServiceConnection; the push alias prefix comes from the same config.
        chatServiceConnection.sendMessage(webBean.getChatServerAddress() + "?type=2&token=" + mainViewModel.getToken());
        setJpushAlias(webBean.getJpush_prefix());
    }

    /**
     * 设置极光别名
     *
     * @param prefix 别名前缀
     */
    public final void setJpushAlias(String prefix) {
        if (mainViewModel.isFeatureEnabled()) {
            // The alias is the prefix followed by the uid, e.g. prefix "p_" and uid 42 give
            // "p_42". The 1 is the sequence number JPush returns in its callback. Nothing is set
            // while message reminders (key 13) are off.
            JPushInterface.setAlias(this, 1, prefix + mainViewModel.getUid());
        }
    }

    /**
     * 打开应用的通知设置页，失败时打开应用详情页
     */
    public final void onSettingsDialogClick(RemindDialog dialog, RemindDialog.RemindInfo info) {
        dialog.dismiss();
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", this.getApplicationInfo().packageName);
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", this.getApplicationInfo().packageName);
            localIntent.putExtra("app_uid", this.getApplicationInfo().uid);
            notifySettingsLauncher.launch(localIntent);
        } catch (Throwable e) {
            // If launching the notification settings page throws, the app details page for this
            // package opens instead, through the same launcher, so returning from it still
            // requests the permission again.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getApplicationInfo().packageName, null);
            intent.setData(uri);
            notifySettingsLauncher.launch(intent);
        }
    }

    /**
     * 绑定对讲服务
     */
    public final void bindTalkingService() {
        // Once the service connects, READ_PHONE_STATE is requested, and the answer turns the
        // service's phone listening on or off in setTalkingEnabled.
        talkingServiceConnection = new TalkingServiceConnection(null) {
            @Override
            public void onTalkingServiceConnected() {
                MainActivity.getPhoneStateLauncher(MainActivity.this).launch(Manifest.permission.READ_PHONE_STATE);
            }
        };
        Intent service = new Intent(this, TalkingService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binding lasts until onDestroy
        // unbinds it.
        bindService(service, talkingServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 注册网络链接监听的广播
     */
    public final void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 开关对讲服务的电话监听功能
     *
     * @param result 是否授予读取电话状态权限
     */
    public final void setTalkingEnabled(boolean result) {
        // The permission result can arrive while no service is connected; in that case nothing
        // changes.
        if (talkingServiceConnection != null) {
            TalkingService service = talkingServiceConnection.getService();
            if (service != null) {
                service.setPhoneListening(result);
            }
        }
    }

    /**
     * 打开群聊会话
     */
    public final void openGroupConv(ConvGroup group) {
        ConvBean convBean = new ConvBean();
        convBean.setUid(mainViewModel.getUid());
        // chatType 2 is the type this method gives the group conversation, with the group id as
        // the conversation id; the bean travels as JSON in the "data" extra.
        convBean.setChatType(2);
        convBean.setConvId(String.valueOf(group.getGroup_id()));
        Intent intent = new Intent(this, ConvGroupActivity.class);
        intent.putExtra("data", GsonHelper.toJson(convBean, false));
        startActivity(intent);
    }

    public final void handleGroupInvite(ConvGroup group) {
        // A non-null owner user opens the chat at once; otherwise the invite dialog is shown, and
        // its confirm callback opens the same chat.
        if (group.getOwnUser() != null) {
            openGroupConv(group);
        } else {
            // 展示弹窗
            GroupInviteDialog.showInvite(this, group, this::openGroupConv, isActivityResumed());
        }
    }

    /**
     * 收集提醒的确认回调，确认后选择好友进行转发
     */
    public final void onRecoverSelected(boolean isSelected, String data) {
        // Declining only shows a toast; accepting opens the friend picker with multi-select, code
        // 9 and the reminder data, and the pick returns through onRecoverPressResult.
        if (!isSelected) {
            ToastUtils.show(this, R.string.sxw_key_327);
            return;
        }
        Intent intent = new Intent(this, ForwardToFriendActivity.class);
        intent.putExtra("isisMultiple", true);
        intent.putExtra("code", 9);
        intent.putExtra("data", data);
        forwardLauncher.launch(intent);
    }

    public final void onRecoverPressResult(ActivityResult result) {
        // An OK result with data shows RecoverPressDialog with the returned "data"; an OK result
        // without data shows nothing, and any other result, such as backing out, shows the
        // reminder dialog again so the user can choose anew.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String stringExtra = data.getStringExtra("data");
                RecoverPressDialog.showDialog(this, getSupportFragmentManager(), stringExtra, isActivityResumed());
            }
        } else {
            RecoverRemind2Dialog.show(this, getSupportFragmentManager(), this::onRecoverSelected, isActivityResumed());
        }
    }

    /**
     * 处理收集提醒，未提示过时展示提醒弹窗
     */
    public final void handleRecoverRemind(RecoverInfo recoverInfo) {
        // Status 0 means not yet handled; setting 1 before showing means that LiveData
        // redelivering the same object to a new observer, as after recreation, shows nothing.
        if (recoverInfo.getStatus() == 0) {
            recoverInfo.setStatus(1);
            if (recoverInfo.isNeedRecover()) {
                RecoverRemind2Dialog.showWithFriends(this, getSupportFragmentManager(), recoverInfo.getFriends(), this::onRecoverSelected, isActivityResumed());
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 刷新会话记录导航项角标的回调
     */
    public final void updateTabBadges(ConvRecordPage convRecordPage) {
        int count = binding.tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            final TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView txvCount = customView.findViewById(R.id.txv_news_count);
                    // Only tabs 0 and 1 carry counts: getPageSize feeds the conversation badge and
                    // getPage the request badge, and a count of 0 hides that badge.
                    if (i == 0) {
                        // 会话
                        txvCount.setVisibility(convRecordPage.getPageSize() > 0 ? View.VISIBLE : View.GONE);
                        txvCount.setText(String.valueOf(convRecordPage.getPageSize()));
                    } else if (i == 1) {
                        // 请求
                        txvCount.setVisibility(convRecordPage.getPage() > 0 ? View.VISIBLE : View.GONE);
                        txvCount.setText(String.valueOf(convRecordPage.getPage()));
                    }
                }
            }
        }
        // 刷新桌面应用图标角标
        BadgeManager.getInstance().applyBadge(convRecordPage.getPageSize() + convRecordPage.getPage());
    }

    public final void onRefreshSignal(Boolean aBoolean) {
        // A null value is skipped, while true and false both reload the friend list.
        if (aBoolean == null) {
            return;
        }
        mainViewModel.loadFriends(true);
    }

    /**
     * These static accessors let the nested receiver and the anonymous service connection reach
     * fields through an activity reference.
     */
    public static MainViewModel getMainViewModel(MainActivity activity) {
        return activity.mainViewModel;
    }

    public static ActivityResultLauncher<String> getPhoneStateLauncher(MainActivity activity) {
        return activity.phoneStateLauncher;
    }
}
