/*
 * Runs a countdown on an RxJava interval and delivers each remaining count, the completion and any
 * error to optional callbacks on the Android main thread. Instances come only from the builder,
 * which sets the three callbacks; the duration, step, delay and time unit keep their defaults of
 * 60, 1, 0 and seconds. start() subscribes unless a subscription is still live, dispose() cancels
 * it, and restart() combines the two. The state shared between calls is the current Disposable
 * plus fields written from inside the stream.
 */
package com.obletia.healthonline.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 定时器，用于倒数验证码结束时间
 */
public final class CountdownTimer {

    /**
     * 倒计时结束回调
     */
    private final Action onComplete;
    /**
     * 每次发送事件的回调
     */
    private final Consumer<Long> onTick;
    /**
     * 事件异常时的回调
     */
    private final Consumer<Throwable> onError;

    // 倒计时时长，默认60s
    private final long totalSeconds;
    // 每次事件发送间隔的时长，默认每次间隔1s
    private final long period;
    // 事件初始延迟执行的时长，默认为0，即起始立即启动
    private final long initialDelay;
    // 计时时间单位，默认为秒
    private final TimeUnit timeUnit;

    private boolean subscribed;
    private Disposable disposable;
    /**
     * Last raw interval index seen by the map step; it counts up while the emitted value counts
     * down.
     */
    private long elapsedSeconds;
    /**
     * Checked first by start(); it is reset by dispose() and clearRestart().
     */
    private boolean pendingRestart = false;

    /**
     * 重新启动
     *
     * @return CountdownTimer
     */
    public CountdownTimer restart() {
        // dispose() also clears pendingRestart, so the start() below subscribes instead of calling
        // restart() again, which would loop.
        dispose();
        return start();
    }

    /**
     * 启动
     *
     * @return CountdownTimer
     */
    public CountdownTimer start() {
        if (pendingRestart) {
            return restart();
        }

        // A live subscription makes start() a no-op, so repeated calls do not stack countdowns;
        // after completion or dispose() the Disposable reports disposed and a fresh countdown
        // begins from totalSeconds.
        if (disposable == null || disposable.isDisposed()) {
            // take(totalSeconds + 1) lets through indices 0..totalSeconds, which the map turns
            // into remaining counts; with the defaults the ticks are 60, 59, ..., 0 and then
            // onComplete fires, about 60 seconds after the first tick because the initial delay is
            // 0.
            disposable = Observable
                    .interval(initialDelay, period, timeUnit)
                    .subscribeOn(Schedulers.single())
                    .take(totalSeconds + 1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long x) throws Exception {
                            // This runs before observeOn, so the write happens off the main
                            // thread.
                            elapsedSeconds = x;
                            return totalSeconds - x;
                        }
                    })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            subscribed = true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // observeOn above delivers this callback and the other two on the main
                            // thread, so they may touch views; null callbacks are skipped.
                            if (onTick != null) {
                                onTick.accept(aLong);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (onError != null) {
                                onError.accept(throwable);
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            if (onComplete != null) {
                                onComplete.run();
                            }
                        }
                    });
        }

        return this;
    }

    /**
     * 取消计时
     */
    public void dispose() {
        // Disposing delivers neither onComplete nor onError, so listeners see the countdown simply
        // stop.
        if (disposable != null) {
            disposable.dispose();
        }
        if (pendingRestart) {
            clearRestart();
        }
    }

    public void clearRestart() {
        pendingRestart = false;
    }

    /**
     * Private, so instances are created only through builder().build().
     */
    private CountdownTimer(Action onComplete, Consumer<Long> onTick, Consumer<Throwable> onError, long totalSeconds, long period, long initialDelay, TimeUnit timeUnit) {
        this.onComplete = onComplete;
        this.onTick = onTick;
        this.onError = onError;
        this.totalSeconds = totalSeconds;
        this.period = period;
        this.initialDelay = initialDelay;
        this.timeUnit = timeUnit;
    }

	/**
	 * Creates a builder for {@link CountdownTimer CountdownTimer}.
	 */
	public static CountdownTimerBuilder builder() {
		return new CountdownTimerBuilder();
	}

	/**
	 * Each setter returns the builder for chaining; build() may be called more than once, each
	 * time producing a new, independent timer.
	 */
	public static final class CountdownTimerBuilder {
		private Action onCompleteAction;
		private Consumer<Long> onTickConsumer;
		private Consumer<Throwable> onErrorConsumer;
		private long totalSeconds = 60;
		private long period = 1;
		private long initialDelay = 0;
		private TimeUnit timeUnit = TimeUnit.SECONDS;

		CountdownTimerBuilder() {
		}

		public CountdownTimer build() {
			return new CountdownTimer(this.onCompleteAction, this.onTickConsumer, this.onErrorConsumer, this.totalSeconds, this.period, this.initialDelay, this.timeUnit);
		}

		public CountdownTimerBuilder onComplete(Action onCompleteAction) {
			this.onCompleteAction = onCompleteAction;
			return this;
		}

		public CountdownTimerBuilder onTick(Consumer<Long> onTickConsumer) {
			this.onTickConsumer = onTickConsumer;
			return this;
		}

		public CountdownTimerBuilder onError(Consumer<Throwable> onErrorConsumer) {
			this.onErrorConsumer = onErrorConsumer;
			return this;
		}

	}
}
