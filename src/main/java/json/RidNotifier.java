/*
 * Shows one call notification per rid, taken from the cancel intent's "rid" extra, and remembers
 * its notification id so cancelByRid can remove it later. Ids come from incrementing nextId under
 * a shared lock, so the first one is 102. contextRef and manager must be set before use: a cleared
 * context makes showCallNotice do nothing, and a null manager fails on notify or cancel.
 */
package json;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;

import com.qyxt.qyxim.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class RidNotifier {
    public int shownCount = 0;
    public int lastId = 0;
    public int nextId = 101;
    public NotificationManager manager;
    public WeakReference<Context> contextRef;
    public static RidNotifier instance;
    public final ReentrantLock lock = new ReentrantLock();
    public static RidNotifier getInstance(){
        if(instance == null){
            synchronized(RidNotifier.class){
                if(instance == null){
                    instance = new RidNotifier();
                }
            }
        }
        return instance;
    }
    public ArrayMap<String , Integer> ridToId;
    public RidNotifier(){
        ridToId = new ArrayMap<>();
    }
    public void cancelByRid(String rid){
        lock.lock();
        try {
            // An unknown rid is ignored; a known one is removed from the map before cancelling, so
            // a later showCallNotice with the same rid can post again.
            Integer id = ridToId.get(rid);
            if(id != null){
                ridToId.remove(rid);
                manager.cancel(id);
            }
        } finally {
            lock.unlock();
        }
    }
    public void showCallNotice(String title , String content , Intent showIntent , Intent cancelIntent , int type){
        lock.lock();
        // The try/finally releases the lock on both early returns as well as after posting.
        try {
            Context context = contextRef.get();
            if(context == null) {
                return;
            }
            String rid = cancelIntent.getStringExtra("rid");
            Integer ridExist = ridToId.get(rid);
            // A rid that already has a notification is skipped, so repeated calls with the same
            // rid do not stack duplicates; only cancelByRid removes the mapping.
            if(ridExist != null){
                return;
            }
            nextId++;
            ridToId.put(rid , nextId);
            // The notification id also serves as the request code for both PendingIntents, which
            // keeps each notification's intents and extras separate.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, nextId,
                    showIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent cancelPI = PendingIntent.getBroadcast(contextRef.get() , nextId , cancelIntent , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification mNotification = new NotificationCompat.Builder(context, channelIdFor(type))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
// 设置PendingIntent
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(null)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setLights(0,0,0)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setFullScreenIntent(pendingIntent, true)
                    .setDeleteIntent(cancelPI)
// 构建通知实例
                    .build();
            manager.notify(nextId, mNotification);
        } finally {
            lock.unlock();
        }
    }
    public final String channelIdFor(int type){
        // Type 2 selects the news channel; any other type, such as 1, uses the call channel.
        String channel = "KeepChat_notice_call";
        if(type == 2)
            channel = "KeepChat_notice_news";
        return channel;
    }
}
