/*
 * Sets up process-wide services at startup in a fixed order: logging off, preferences, session
 * restore, language, badge, channel, polling URL, notifications, push, analytics pre-init and the
 * voice player. Activity lifecycle callbacks then track the activity stack and a started-activity
 * counter. The counter locks the stack when the app comes to the foreground and unlocks it and
 * refreshes the badge when the app goes to the background. onAppExit runs when no activity is
 * started and the stack is empty. A global RxJava error handler is installed that drops errors
 * which could not be delivered.
 */
package com.tellara.keepchat.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellara.keepchat.ui.start.StartActivity;
import com.umeng.commonsdk.UMConfigure;

import app.storage.AppPreferences;
import app.storage.ChatCacheManager;

import app.util2.LanguageManager;
import app.util2.Logger2;
import app.util2.ActivityStack;
import app.util2.AppConfig;

import app.api.ServerUrls;

import json.BadgeManager;
import json.NoticeHelper;

import app.voice.VoicePlayer;

import click.ClickUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class BasicApplication extends Application {

    /**
     * Started minus stopped activities; 0 means the app is in the background.
     */
    public int startedActivityCount = 0;

    public void updateLocale() {
        LanguageManager.getInstance().applyLanguage(this);
    }


    @Override public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the locale, so the chosen language is applied again.
        LanguageManager.getInstance().applyLanguage(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 日志开关
        Logger2.getInstance().setEnabled(false);

        AppPreferences.getInstance().init(this);
        ChatCacheManager.getInstance().restoreSession(this);


        //先加载语言的字符串
        LanguageManager.getInstance().loadLanguage(this).applyLanguage(this);

        BadgeManager.getInstance().init(getPackageName(), StartActivity.class.getName(), this);

        // 初始化渠道
        AppConfig.getInstance().initChannel(this);

        // initChannel has already run, so getChannel and the push keys read below come from an
        // initialized AppConfig.
        ServerUrls.getInstance().savePollingUrl();

        //初始化消息通知
        NoticeHelper.getInstance().init(this);

        //初始化通知中心推送
        ClickUtils.init(this, AppConfig.getInstance().getPushAppSecret());

        UMConfigure.preInit(this, AppConfig.getInstance().getPushAppKey(), AppConfig.getInstance().getChannel());
        //初始化播放器
        VoicePlayer.getInstance().init(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // The flag is true when the activity is being recreated from saved state rather
                // than freshly created.
                ActivityStack.getInstance().push(activity, savedInstanceState != null);
            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);

                // Example: the last activity stops (count 0), then is destroyed and removed (size
                // 0), so onAppExit runs. Destroying one activity while another is still started
                // does not trigger it.
                if( startedActivityCount == 0 && ActivityStack.getInstance().getSize() == 0 ){

                    onAppExit();
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedActivityCount++;
                //从后台返回前台
                if( startedActivityCount == 1 ){
                    ActivityStack.getInstance().setLocked(true);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }


            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // 移动到后台了

                startedActivityCount--;
                // 0 means every started activity has stopped, so the stack is unlocked and the
                // badge refreshed for the background.
                if (startedActivityCount == 0) {
                    ActivityStack.getInstance().setLocked(false);

                    //刷新角标
                    BadgeManager.getInstance().showMiuiBadge();

                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });

        // With any handler installed, RxJava no longer passes undeliverable errors to the thread's
        // uncaught-exception handler, where they would end the process; this handler discards
        // them.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 忽略未处理的异常
            }});

    }

    /**
     * Empty hook for subclasses; it runs on the main thread from onActivityDestroyed.
     */
    public void onAppExit(){
    }


}
