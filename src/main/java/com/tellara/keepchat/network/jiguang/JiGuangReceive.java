/*
 * Receives push SDK callbacks by subclassing JPushMessageReceiver. Each override runs the base
 * implementation first and then, in most cases, logs the payload through Logger2 under TAG. Alias,
 * tag, tag-check, mobile-number, connection, registration, custom-message and notification
 * callbacks are logged. The three in-app message callbacks only call the base method. No field
 * other than TAG exists, and no callback here changes any state.
 */
package com.tellara.keepchat.network.jiguang;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import app.util2.Logger2;

/**
 * 自定义接收器
 */
public class JiGuangReceive extends JPushMessageReceiver {

    /**
     * Full class name, so log lines from this receiver can be filtered by it.
     */
    private final String TAG = JiGuangReceive.class.getName();

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Logs the message's toString(). The callbacks below follow the same super-then-log order,
        // with a full-width colon after the callback name.
        Logger2.getInstance().info(TAG, "onAliasOperatorResult：" + jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        Logger2.getInstance().info(TAG, "onCheckTagOperatorResult：" + jPushMessage.toString());
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        // Logs only the boolean passed in.
        Logger2.getInstance().info(TAG, "onConnected：" + b);
    }

    @Override
    public void onInAppMessageArrived(Context context, NotificationMessage notificationMessage) {
        // In-app message arrivals are passed to the base class without logging, as are the click
        // and dismiss callbacks below.
        super.onInAppMessageArrived(context, notificationMessage);
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageClick(context, notificationMessage);
    }

    @Override
    public void onInAppMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // Unlike the other log lines, no colon separates the label from the message text.
        Logger2.getInstance().info(TAG, "onMessage" + customMessage.toString());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        Logger2.getInstance().info(TAG, "onMobileNumberOperatorResult：" + jPushMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Logger2.getInstance().info(TAG, "onNotifyMessageArrived：" + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        Logger2.getInstance().info(TAG, "onNotifyMessageDismiss：" + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Logger2.getInstance().info(TAG, "onNotifyMessageOpened：" + notificationMessage.toString());
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        // Logs the string argument unchanged.
        Logger2.getInstance().info(TAG, "onRegister：" + s);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Logger2.getInstance().info(TAG, "onTagOperatorResult：" + jPushMessage.toString());
    }
}
