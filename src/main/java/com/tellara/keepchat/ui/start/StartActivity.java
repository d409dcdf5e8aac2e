/*
 * Launch screen that runs consent, push setup and an optional guide before routing to login or the
 * main screen. onCreate starts the consent chain first, then exits early on a launcher relaunch or
 * on a group link while MainActivity is alive; otherwise it sets up the three guide pages, the
 * version check and the page indicator. The chain is: privacy dialog unless key 10 is 1, SDK init,
 * push prompt unless key 13 is set, then either the guide or a one-second delayed jump driven by
 * StartViewModel's status. Preference keys 8, 10 and 13 are shared with the start dialogs and the
 * last guide page.
 */
package com.tellara.keepchat.ui.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.prefs.PrefsStore;
import app.util.ApkInstallHelper;
import app.util2.ActivityStack;

import cn.jpush.android.api.JPushInterface;

import com.appsharepro.api.AppSharePro;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityStartBinding;
import com.tellara.keepchat.network.bean.VersionBean;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mian.ViewPager2FrgAdapter;
import com.tellara.keepchat.ui.mine.about.AboutViewModel;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.tellara.keepchat.ui2.own.update.ForceUpdateActivity;
import com.tellara.keepchat.ui2.own.update.UpdateDialog;
import com.qyxt.qyxim.R;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import json.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;

public class StartActivity extends BaseActivity {


    /**
     * Inflated before showPrivacyDialog because the synchronous path through initializeSdks can
     * reach showGuideOrContinue, which touches the view pager; nulled in onDestroy.
     */
    public ActivityStartBinding binding;
    /**
     * Filled by parseGroupId from the launching link and forwarded as the groupId extra.
     */
    public String mGroupId;
    /**
     * Holds the delayed navigation timers so onDestroy can cancel any that are still pending.
     */
    private final CompositeDisposable mNavDisposables = new CompositeDisposable();

    @Override
    public void initImmersionBar() {
        // Hides both the status bar and the navigation bar for a full-screen start page.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    public boolean supportsSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw beyond the screen decor, which matches the hidden bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        binding = ActivityStartBinding.inflate(getLayoutInflater());

        showPrivacyDialog();

        setContentView(binding.getRoot());

        // 从桌面图标重新启动且不是任务栈根时，关闭新打开的启动页
        if (isLauncherRelaunch()) {
            // Another activity already sits below this one in the task; finishing this copy
            // returns the user to it.
            finish();
            return;
        }

        // 链接中带有群组ID且主页已存在时，直接回到主页
        if (parseGroupId() && ActivityStack.getInstance().getActivityByClass(MainActivity.class) != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("groupId", mGroupId);
            // CLEAR_TOP together with SINGLE_TOP reuses the existing MainActivity, which receives
            // the group ID through onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // These three steps run only when neither early exit was taken.
        setupPages();

        checkAppVersion();

        setupPageListener();
    }

    public final void showPrivacyDialog() {
        // StartPrivacyDialog sets key 10 to 1 when the user agrees; a refusal leaves it unset, so
        // the dialog comes back on the next start.
        int isfirstStart = PrefsStore.getIntValue(10, 0);
        // 首次同意 [隐私协议]，初始化 sdk
        if (isfirstStart == 1) {
            initializeSdks();
        } else {
            StartPrivacyDialog.show(this,
                    getSupportFragmentManager(),
                    new StartPrivacyDialog.PrivacyCallback() {
                        @Override
                        public void onAgree() {
                            initializeSdks();
                        }

                        @Override
                        public void onDisagree() {
                            // Refusing the privacy terms leaves through the back action without
                            // initialising any SDK.
                            onBackPressed();
                        }
                    },
                    isActivityResumed());
        }
    }

    public final void initializeSdks() {
        // Runs only after consent, either stored from an earlier start or just given.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        AppSharePro.init(this);

        // 获取推送权限状态，【-1 未授权】【1 打开了】【0 拒绝】
        int pushState = PrefsStore.getIntValue(13, -1);
        // Both branches end in showGuideOrContinue; on -1 it is reached through the dialog
        // callbacks instead of directly.
        if (pushState == -1) {
            // 首次询问权限
            showLocationDialog();
        } else {
            // 设置智能推送
            JPushInterface.setSmartPushEnable(getApplicationContext(), pushState == 1);
            // 初始化JPush
            JPushInterface.init(getApplicationContext());

            // 在初始化后显示引导页或继续后续逻辑
            showGuideOrContinue();
        }
    }

    public final void showLocationDialog() {
        LocationDialog.show(this, getSupportFragmentManager(),
                new LocationDialog.LocationCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm turns push on and continues; cancel records the refusal and
                        // shows a reminder first.
                        enablePushAndContinue();
                    }

                    @Override
                    public void onCancel() {
                        showPermissionReminder();
                    }
                },
                isActivityResumed());
    }

    public final void enablePushAndContinue() {
        // 记录推送打开状态
        PrefsStore.putIntValue(13, 1);
        // 启用智能推送
        JPushInterface.setSmartPushEnable(getApplicationContext(), true);
        // 初始化JPush
        JPushInterface.init(getApplicationContext());

        // 在初始化后显示引导页或继续后续逻辑
        showGuideOrContinue();
    }

    public final void showGuideOrContinue() {
        // Key 8 is unset (-1) until the guide's last page writes 1, so only a first start shows it.
        int isfirstStart = PrefsStore.getIntValue(8, -1);
        if (isfirstStart == -1) {
            // 显示引导页
            binding.viewPager.setVisibility(View.VISIBLE);
            binding.groupPoint.setVisibility(View.VISIBLE);
        } else {
            // 监听登录状态后跳转
            observeLoginState();
        }
    }

    /**
     * JPush is not initialised on this path; on the next start key 13 is 0, so initializeSdks
     * takes its else branch and calls init with smart push off.
     */
    public final void showPermissionReminder() {
        // 记录拒绝推送状态
        PrefsStore.putIntValue(13, 0);
        // 禁用智能推送
        JPushInterface.setSmartPushEnable(getApplicationContext(), false);

        // 显示提醒对话框
        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.sxw_key_49));
        remindInfo.setConfirmText(getString(R.string.permission_key_12));
        remindInfo.setMessage(getString(R.string.permission_key_13));
        RemindDialog.show(this, remindInfo,
                new RemindDialog.RemindConfirmListener() {
                    @Override
                    public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo remindInfo) {
                        // The guide or the navigation continues only after the reminder is
                        // confirmed.
                        dialog.dismissSafely(isActivityResumed());

                        showGuideOrContinue();
                    }
                },
                isActivityResumed());
    }

    public final void checkAppVersion() {
        // Scoped to this activity, so the observer is removed when the activity is destroyed.
        AboutViewModel smakVersionViewModel = new ViewModelProvider(this).get(AboutViewModel.class);
        // The observer fires when loadVersion publishes a result, independently of the dialog
        // chain.
        smakVersionViewModel.getVersionLiveData().observe(this, this::showUpdateDialogIfNewer);
        smakVersionViewModel.loadVersion();
    }

    public final void setupPageListener() {
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only page selection has an effect; the other overrides keep the default
                // behavior.
                updateIndicators(position);
            }
        });
    }

    public final void updateIndicators(int position) {
        // Each dot is selected only when its index matches: position 1 selects point2st and resets
        // the other two.
        binding.point1st.setBackgroundResource(position == 0 ?
                R.drawable.start_point_selected :
                R.drawable.start_point_normal);
        binding.point2st.setBackgroundResource(position == 1 ?
                R.drawable.start_point_selected :
                R.drawable.start_point_normal);
        binding.point3st.setBackgroundResource(position == 2 ?
                R.drawable.start_point_selected :
                R.drawable.start_point_normal);
    }

    //监听登录状态数据
    public final void observeLoginState() {
        StartViewModel startViewModel = new ViewModelProvider(this).get(StartViewModel.class);
        // Each status emission schedules its own delayed jump.
        startViewModel.getStatus().observe(this, status -> navigateAfterDelay((int) status));
    }

    public final void navigateAfterDelay(int screen) {
        // Emits once after one second on a new thread, then completes on the main thread, where
        // the jump runs.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy dispose it and so cancel the
                        // jump.
                        mNavDisposables.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Only completion triggers navigation; the single tick and any error are
                        // ignored.
                        navigateToNextScreen(screen);
                    }
                });
    }

    public final void navigateToNextScreen(int screen) {
        Intent intent = new Intent(this,
                screen == 1 ? IMLoginActivity.class : MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The group ID is forwarded only when the launching link carried a non-empty one.
        if (!TextUtils.isEmpty(mGroupId)) {
            intent.putExtra("groupId", mGroupId);
        }
        startActivity(intent);
        ActivityStack.getInstance().finishActivity(this);
    }

    //设置fragment内容
    public final void setupPages() {
        // The adapter receives class names and builds the fragments itself; list order is page
        // order, with Start3stFragment last.
        ViewPager2FrgAdapter viewPager2FrgAdapter = new ViewPager2FrgAdapter(this);
        binding.viewPager.setAdapter(viewPager2FrgAdapter);

        List<String> fragments = new ArrayList<>();
        fragments.add(Start1stFragment.class.getName());
        fragments.add(Start2stFragment.class.getName());
        fragments.add(Start3stFragment.class.getName());
        viewPager2FrgAdapter.setFragmentClasses(fragments);
    }

    @Override
    public void onDestroy() {
        // Disposed before teardown so a pending timer cannot start another screen after this one
        // is destroyed.
        mNavDisposables.dispose();
        super.onDestroy();
        binding = null;
    }

    public final boolean isLauncherRelaunch() {
        // True only when this is not the task root and the intent is a launcher MAIN intent, which
        // is the case when the app's icon is tapped while it is already running.
        return !isTaskRoot()
                && getIntent() != null && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && TextUtils.equals(getIntent().getAction(), Intent.ACTION_MAIN);

    }

    public final boolean parseGroupId() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // Uri.getQueryParameter throws on opaque URIs; the catch turns that into false.
                mGroupId = uri.getQueryParameter("groupid");
                // An absent or empty groupid parameter also gives false.
                return !TextUtils.isEmpty(mGroupId);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public final void openForceUpdate(VersionBean bean) {
        Intent intent = new Intent(StartActivity.this, ForceUpdateActivity.class);
        // The version info travels as a JSON string in the data extra.
        intent.putExtra("data", GsonHelper.toJson2(bean, false));
        startActivity(intent);
    }

    public final void showUpdateDialogIfNewer(VersionBean vob) {
        int newVerCode = vob.getVersion_num();
        int curVerCode = ApkInstallHelper.getVersionCode(this);
        // Updates only when the server number is strictly higher, e.g. 12 against an installed 11;
        // an equal number shows nothing.
        if (newVerCode > curVerCode) {
            UpdateDialog.showIn(this, vob, isActivityResumed(), new UpdateDialog.UpdateCallback() {
                @Override
                public void onConfirm(VersionBean versionBean, boolean force, boolean isDownloading) {
                    // Confirm always opens ForceUpdateActivity, whatever the force and
                    // isDownloading flags are; cancel does nothing.
                    openForceUpdate(versionBean);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
