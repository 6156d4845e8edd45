package com.meltanor.app.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Timers as Observables. Each ticks on the computation scheduler and is observed on the main
 * thread; the first value comes at once, the next ones every periodMs. Disposing stops a timer.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Ticks 0, 1, 2... until disposed.
     */
    public static Observable<Integer> createTimer(long periodMs) {
        return Observable.interval(0, periodMs, TimeUnit.MILLISECONDS)
                .map(Long::intValue)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counts max, max - 1 ... 0, then completes. For example (700, 10) runs for 7 seconds.
     */
    public static Observable<Integer> createTimerMaxToZero(int max, long periodMs) {
        return Observable.interval(0, periodMs, TimeUnit.MILLISECONDS)
                .take(Math.max(max, 0) + 1)
                .map(tick -> max - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counts 0, 1 ... max, then completes.
     */
    public static Observable<Integer> createTimerZeroToMax(int max, long periodMs) {
        return Observable.interval(0, periodMs, TimeUnit.MILLISECONDS)
                .take(Math.max(max, 0) + 1)
                .map(Long::intValue)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
