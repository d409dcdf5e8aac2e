package app.schedule;

import d5.t_2;

import java.util.concurrent.Callable;

import t5.m_2;
import t5.n_2;

public final class RxSchedulers {

    /**
     * Every scheduler except the main-thread one is built from a supplier, so the holder instance
     * behind it is created only when that supplier's call() first runs.
     */
    public static final t_2 singleScheduler = z5.a_2.h(new SingleSupplier());
    public static final t_2 ioScheduler =  z5.a_2.e(new IoSupplier());
    public static final t_2 newThreadScheduler =  z5.a_2.f(new NewThreadSupplier());
    public static final t_2 mainThreadScheduler =  n_2.g();
    /**
     * This field is built from TrampolineSupplier, so it holds whatever TrampolineHolder.INSTANCE
     * yields.
     */
    public static final t_2 computationScheduler = z5.a_2.g(new TrampolineSupplier());

    public static t_2 getIoScheduler() {
        return z5.a_2.r(ioScheduler);
    }

    public static t_2 getNewThreadScheduler() {
        return z5.a_2.t(newThreadScheduler);
    }

    public static  t_2 getComputationScheduler() {
        return z5.a_2.u(computationScheduler);
    }

    public static t_2 getMainThreadScheduler() {
        return mainThreadScheduler;
    }


    public static final class TrampolineSupplier implements Callable<t_2> {
        @Override public t_2 call() throws Exception {
            return TrampolineHolder.INSTANCE;
        }
    }

    public static final class NewThreadSupplier implements Callable<t_2> {
        @Override public t_2 call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }

    public static final class IoSupplier implements Callable<t_2> {
        @Override
        public t_2 call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    public static final class SingleSupplier implements Callable<t_2> {
        @Override public t_2 call() throws Exception {
            return SingleHolder.INSTANCE;
        }
    }


    /**
     * Each holder relies on Java class initialization: INSTANCE is created once, on first access,
     * and class loading makes that creation thread-safe.
     */
    public static final class SingleHolder {
        public static final t_2 INSTANCE = new m_2();
    }

    public static final class IoHolder {
        public static final t_2 INSTANCE = new t5.b();
    }

    public static final class NewThreadHolder {
        public static final t_2 INSTANCE = new t5.d_2();
    }

    public static final class TrampolineHolder {
        public static final t_2 INSTANCE = new t5.e();
    }
}
