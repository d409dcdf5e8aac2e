/*
 * Creates the app's RxJava schedulers once, as static fields, and hands them out through getters
 * that pass each one through the matching RxJavaPlugins hook. Each supplier returns the INSTANCE
 * of a nested holder class, so a scheduler object is built when its holder class is first
 * initialised. The RxJavaPlugins init call at field setup either gives the supplier to an
 * installed init handler or runs it. Because the getters only read these fields, the class's
 * static initialisation must complete before any of them returns.
 */
package app.schedule;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class RxSchedulers {

    /**
     * Every scheduler except the trampoline one is built from a supplier, so the holder instance
     * behind it is created only when that supplier's call() first runs.
     */
    public static final Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleSupplier());
    /**
     * Passing the supplier through initComputationScheduler lets an installed init handler replace
     * the computation scheduler before the field is set.
     */
    public static final Scheduler computationScheduler =  RxJavaPlugins.initComputationScheduler(new ComputationSupplier());
    public static final Scheduler ioScheduler =  RxJavaPlugins.initIoScheduler(new IoSupplier());
    /**
     * Taken directly from TrampolineScheduler.instance() with no init hook, so a plugin handler
     * cannot replace it at setup.
     */
    public static final Scheduler trampolineScheduler =  TrampolineScheduler.instance();
    /**
     * This field is built from NewThreadSupplier, so it holds whatever NewThreadHolder.INSTANCE
     * yields.
     */
    public static final Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());

    /**
     * The hook runs on every call, so a handler installed after class setup still changes the
     * result; with no handler the field itself is returned.
     */
    public static Scheduler getComputationScheduler() {
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler getIoScheduler() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static  Scheduler getNewThreadScheduler() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadScheduler);
    }

    /**
     * Unlike the other getters this skips RxJavaPlugins, so no handler affects what is returned.
     */
    public static Scheduler getTrampolineScheduler() {
        return trampolineScheduler;
    }


    /**
     * Returning the holder's INSTANCE means NewThreadScheduler is built only when this call first
     * touches NewThreadHolder.
     */
    public static final class NewThreadSupplier implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }

    public static final class IoSupplier implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    public static final class ComputationSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }

    public static final class SingleSupplier implements Callable<Scheduler> {
        @Override public Scheduler call() throws Exception {
            return SingleHolder.INSTANCE;
        }
    }


    /**
     * The JVM initialises this class, and so builds INSTANCE, just once, on first access, so
     * repeated supplier calls get the same scheduler object.
     */
    public static final class SingleHolder {
        public static final Scheduler INSTANCE = new SingleScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler INSTANCE = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler INSTANCE = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final Scheduler INSTANCE = new NewThreadScheduler();
    }
}
