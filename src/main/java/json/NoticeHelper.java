/*
 * Posts message notifications on a single high-importance channel. init must run first, because
 * both show methods rely on the lock, channel id, name and context it sets. On API 26 and above,
 * init also registers the channel. showNotice gives each message a new, incrementing id so
 * messages stack. showNoticeWithDelete always reuses id 10001 so each call replaces the previous
 * one, and cancelNotice removes that same fixed notification.
 */
package json;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.qyxt.qyxim.R;

import java.util.concurrent.locks.ReentrantLock;

public class NoticeHelper {
    public static NoticeHelper instance;
    public String channelId;
    public String channelName;
    public int noticeId;
    public ReentrantLock lock;
    public Context context;
    public int requestCode = 0;
    public NoticeHelper(){
        noticeId = 0;
        requestCode = 0;
    }
    public static NoticeHelper getInstance(){
        if(instance == null){
            synchronized (NoticeHelper.class){
                if(instance == null)
                    instance = new NoticeHelper();
            }
        }
        return instance;
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
// 设置此频道是否应显示角标
        notificationChannel.setShowBadge(true);
// 设置此通道的声音为空
        notificationChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
// 此频道是否应绕过请勿打扰。
        notificationChannel.setBypassDnd(true);
// 设置通知在锁屏上的可见性
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
// 设置此通道的重要性
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
// 最后在notificationManager中创建该通知渠道
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
    }
    public void cancelNotice(){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This id matches the fixed id used by showNoticeWithDelete, which is the only
        // notification this removes.
        int id = 10001;
        notificationManager.cancel(id);
    }
    /**
     * A second call replaces the lock object, so a show method already holding the old lock
     * unlocks that old one.
     */
    public void init(Context context){
        lock = new ReentrantLock();
        channelId = "KeepChat_notice_news";
        channelName = context.getString(R.string.notice_key_5);
        this.context = context;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel();
        }
    }
    public void showNotice(String sender, String message, Intent returnIntent) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When the user has disabled notifications on API 24 or later, the call returns without
        // posting or changing noticeId.
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) && (notificationManager.areNotificationsEnabled() == false)) {
            //被禁止
        } else {
            lock.lock();
            // The increment happens under the lock so concurrent callers get distinct ids; the
            // first notification after init gets id 1.
            noticeId++;
            // Each notification uses its own id as the request code, so intents that differ only
            // in extras get separate PendingIntents and keep their own extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, noticeId, returnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The same PendingIntent serves as both content and full-screen intent, so a tap and a
            // full-screen launch both open returnIntent.
            Notification mNotification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(sender)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
// 设置PendingIntent
                    .setContentIntent(pendingIntent)
                    .setTicker(sender)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(null)
                    .setVibrate(null)
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setFullScreenIntent(pendingIntent, true)
                    .setAutoCancel(true)
// 构建通知实例
                    .build();
            notificationManager.notify(noticeId, mNotification);
            // noticeId is reset only when requestCode is 10, after which the next notification
            // starts again at id 1; with the 0 set by the constructor, ids keep growing.
            if (requestCode == 10) {
                noticeId = 0;
            }
            lock.unlock();
        }
    }

    public void showNoticeWithDelete(String sender, String message, Intent intent , Intent deleteIntent){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) && (notificationManager.areNotificationsEnabled() == false)) {
            //被禁止
        } else {
            lock.lock();
            int id = 10001;// 通知的id，会覆盖之前的通知
            // Both PendingIntents use requestCode, 0 unless changed, with FLAG_UPDATE_CURRENT, so
            // each call updates the extras of the matching pending intents from the previous call.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Broadcast when the user dismisses the notification, through setDeleteIntent below.
            PendingIntent deletePI = PendingIntent.getBroadcast(context , requestCode , deleteIntent , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification mNotification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(sender)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
// 设置PendingIntent
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(deletePI)
                    .setTicker(sender)
                    .setDefaults(8)
                    .setSound(null)
                    .setVibrate(null)
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setFullScreenIntent(pendingIntent, true)
                    .setAutoCancel(true)
// 构建通知实例
                    .build();
            notificationManager.notify(id, mNotification);
            lock.unlock();
        }
    }
}
