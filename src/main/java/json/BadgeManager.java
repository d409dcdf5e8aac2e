/*
 * Sets the app's launcher-icon badge number by detecting the default home launcher and picking a
 * vendor-specific mechanism. That mechanism is a broadcast, a content provider call or, for the
 * MIUI launcher, a stored count that showMiuiBadge later turns into a notification. The singleton
 * needs its context, package name and class name from init before applyBadge or showMiuiBadge
 * runs. Every path reads context, and the Samsung, Huawei, Pixel and HTC paths skip when
 * packageName is empty.
 */
package json;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.util2.Logger2;

import com.tellara.keepchat.ui.mian.MainActivity;
import com.qyxt.qyxim.R;

import java.util.List;

public class BadgeManager {
    public Context context;
    public String packageName = null;
    public String className = null;
    //表示小米应用图标徽标数字的变量
    public int miuiBadgeCount;
    public static BadgeManager instance;
    public static BadgeManager getInstance(){
        if(instance == null){
            synchronized(BadgeManager.class){
                if(instance == null)
                    instance = new BadgeManager();
            }
        }
        return instance;
    }
    /**
     * 判断是否有接收者接收该广播
     */
    public boolean canReceiveBroadcast(Intent intent){
        // Returns true when the package manager resolves at least one broadcast receiver for the
        // intent; setOppoBadge uses this to choose between a broadcast and its content provider
        // fallback.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(intent, 0);
        return resolveInfos.size()>0;
    }

    /**
     * Resolves the activity that handles the HOME intent and returns its package name, or an empty
     * string when no activity info is available, which sends applyBadge to its manufacturer
     * fallback.
     */
    public final String getLauncherPackage(){
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(launcherIntent, 0);
        ActivityInfo launcherActivity = resolveInfo.activityInfo;
        return launcherActivity == null?"":launcherActivity.packageName;
    }

    /**
     * Must run before any badge call; the package and class name become the extras that identify
     * the app to the launcher-specific methods.
     */
    public void init(String packageName , String className ,Context context){
        this.packageName = packageName;
        this.context = context;
        this.className = className;
    }

    /**
     * 通用设置方法
     */
    public void applyBadge(int count) {
        // Negative counts are ignored; zero passes through like any other value.
        if (count < 0) {
            return;
        }
        // The launcher package decides the method; for example, a device whose home app is
        // com.miui.home only records the count here and shows nothing until showMiuiBadge is
        // called.
        switch (getLauncherPackage()) {
            //华为
            case "com.huawei.android.launcher":
                setHuaweiBadge(count);
                break;
            //三星
            case "com.sec.android.app.launcher":
                setSamsungBadge(count);
                break;
            //谷歌原生
            case "com.google.android.apps.nexuslauncher":
                setPixelBadge(count);
                break;
            case "com.android.launcher":
                setHtcBadge(count);
                break;
            case "com.miui.home":
                miuiBadgeCount = count;
                break;
            default:
                // When the launcher is not recognized, the manufacturer string is matched exactly
                // and case-sensitively, so only OPPO and vivo devices get a badge, and any other
                // manufacturer gets no call at all.
                String manufacturer = android.os.Build.MANUFACTURER;
                switch (manufacturer) {
                    case "OPPO":
                        setOppoBadge(count);
                        break;

                    case "vivo":
                        setVivoBadge(count);
                        break;
                }
                break;
        }
    }
    public final void setSamsungBadge(int count) {
        // Returns without sending when init has not supplied a package name.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count_package_name", this.packageName)
                .putExtra("badge_count_class_name", this.className)
                .putExtra("badge_count", count);
        context.sendBroadcast(intent);

    }
    public final void setHuaweiBadge(int num) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger2.getInstance().info("设置华为角标",String.valueOf(num));
        Logger2.getInstance().info("设置华为角标",packageName);
        Logger2.getInstance().info("设置华为角标",String.valueOf(className));
        Bundle extra = new Bundle();
        extra.putString("package", packageName);
        extra.putString("class", className);
        extra.putInt("badgenumber", num);
        // Passes package, class and count to the Huawei launcher's badge provider through a
        // change_badge call rather than a broadcast.
        context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge",
                null, extra);
    }
    public final void setPixelBadge(int num) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // This broadcast is sent only on API 26 and above; older versions return with no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", num);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", className);
        context.sendBroadcast(intent);
    }
    public final void setHtcBadge(int num) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Sends two broadcasts with the same count, one for each HTC action, both keyed by the
        // package name alone.
        Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        intent.putExtra("com.htc.launcher.extra.COMPONENT", this.packageName);
        intent.putExtra("com.htc.launcher.extra.COUNT", num);
        context.sendBroadcast(intent);
        Intent intent1 = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        intent1.putExtra("packagename", this.packageName);
        intent1.putExtra("count", num);
        context.sendBroadcast(intent1);
    }
    public void showMiuiBadge() {
        // Posts nothing when the stored count is zero or the launcher is no longer the MIUI home
        // app, so a count of zero recorded by applyBadge produces no notification.
        if (miuiBadgeCount != 0 && TextUtils.equals(getLauncherPackage(), "com.miui.home")) {
            String channelId = "badge";
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The badge channel is created on API 26 and above before the notification that
                // references it is built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setShowBadge(true);
                    nm.createNotificationChannel(notificationChannel);
                }

                // 点击通知跳转
                Intent resultIntent = new Intent(context, MainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification mNotification = new NotificationCompat.Builder(context, channelId)
                        .setContentTitle("应用角标")
                        .setContentText("您有" + miuiBadgeCount + "条未读消息")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setChannelId(channelId)
                        .setNumber(miuiBadgeCount)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .build();
                // The previous notification with id 1 is cancelled first, then reposted with the
                // current count as its number.
                nm.cancel(1);
                nm.notify(1, mNotification);
            } catch (Exception e) {
                // Any failure while building or posting is printed and not rethrown.
                e.printStackTrace();
            }
        }
    }
    public void setOppoBadge(int count) {
        try {
            Intent intent = new Intent("com.oppo.unsettledevent");
            // Uses the context's own package name rather than the packageName field set by init.
            intent.putExtra("pakeageName", context.getPackageName());
            intent.putExtra("number", count);
            intent.putExtra("upgradeNumber", count);
            // When no receiver handles the broadcast, the count is written through the content
            // provider call instead, and any Throwable from that fallback is ignored.
            if (canReceiveBroadcast(intent))
                context.sendBroadcast(intent);
            else
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("app_badge_count", count);
                    context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, bundle);
                } catch (Throwable th) { }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //vivo桌面角标适配
    public void setVivoBadge(int count) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.addFlags(16777216);
            intent.putExtra("packageName", this.packageName);
            // The class name comes from the app's launch intent; if the package has no launch
            // intent, the resulting exception is caught below and no broadcast is sent.
            intent.putExtra("className", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            intent.putExtra("notificationNum", count);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
