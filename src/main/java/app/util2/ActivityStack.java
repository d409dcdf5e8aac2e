package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in creation order, fed by BasicApplication's lifecycle callbacks.
 * locked is true while the app is in the foreground (some activity started).
 */
public class ActivityStack {

    // Compared by name so that this class does not depend on the call screens.
    private static final String[] SINGLE_CALL_ACTIVITIES = {
            "com.tellara.keepchat.ui.info.conv.call.ConvSingleCallActivity",
            "com.tellara.keepchat.ui2.talking.TalkingActivity"
    };

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private volatile boolean locked;

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * restored is true when the activity is recreated from saved state; it is stacked the same way.
     */
    public synchronized void push(Activity activity, boolean restored) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int getSize() {
        return activities.size();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishOthers(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void finishAllExcept(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void finishAllOf(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * The most recent live activity of the class, or null.
     */
    public synchronized Activity getActivityByClass(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void recreateOthers(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.recreate();
            }
        }
    }

    public synchronized boolean isSingleCallShowing() {
        for (Activity activity : activities) {
            for (String name : SINGLE_CALL_ACTIVITIES) {
                if (name.equals(activity.getClass().getName()) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the app's task to the front; false when the app has no task.
     */
    public boolean bringAppToFront(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks.isEmpty()) {
            return false;
        }
        tasks.get(0).moveToFront();
        return true;
    }

    /**
     * Turns the screen on for 10 seconds.
     */
    @SuppressWarnings("deprecation")
    public void wakeUpScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "keepchat:wakeup");
        wakeLock.acquire(10 * 1000L);
    }
}
