/*
 * Provides the RxJava scheduler for the main thread: a HandlerScheduler over the main Looper that
 * posts synchronous messages. The scheduler is created in a holder class and passed through
 * RxAndroidPlugins.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public final class MainScheduler {

    public static final Scheduler mainScheduler =
            RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
                @Override
                public Scheduler call() throws Exception {
                    return MainSchedulerHolder.scheduler;
                }
            });

    public static Scheduler getMainScheduler() {
        // The hook is applied on every call, so a replacement installed later still takes effect.
        return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }

    public static final class MainSchedulerHolder {
        public static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
