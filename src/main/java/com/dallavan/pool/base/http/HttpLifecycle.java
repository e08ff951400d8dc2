package com.dallavan.pool.base.http;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Threading and lifecycle binding shared by {@link HttpRequestManager}, {@link HttpClient} and
 * {@link RxHelper}. The owner is what the screens pass as {@code this}: an activity or fragment
 * (an androidx {@link LifecycleOwner}), an rxlifecycle {@link LifecycleProvider}, or the
 * application, which is never destroyed.
 */
public final class HttpLifecycle {

    private HttpLifecycle() {
    }

    /**
     * Requests run on the io scheduler and deliver on the main thread; a screen's stream ends when
     * the screen is destroyed.
     */
    public static <T> ObservableTransformer<T, T> transformer(final Object owner) {
        return upstream -> {
            Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            if (owner instanceof LifecycleOwner) {
                return observable.takeUntil(destroyed(((LifecycleOwner) owner).getLifecycle()));
            }
            if (owner instanceof LifecycleProvider) {
                @SuppressWarnings("unchecked")
                LifecycleProvider<Object> provider = (LifecycleProvider<Object>) owner;
                return observable.compose(provider.<T>bindToLifecycle());
            }
            return observable;
        };
    }

    /**
     * False once the owner's screen is destroyed; an owner without a lifecycle is always alive.
     */
    public static boolean isAlive(Object owner) {
        if (owner instanceof LifecycleOwner) {
            return ((LifecycleOwner) owner).getLifecycle().getCurrentState()
                    .isAtLeast(Lifecycle.State.INITIALIZED);
        }
        return true;
    }

    /**
     * Emits once when the lifecycle reaches DESTROYED (at once if it already has).
     */
    static Observable<Lifecycle.Event> destroyed(final Lifecycle lifecycle) {
        return Observable.<Lifecycle.Event>create(emitter -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onNext(Lifecycle.Event.ON_DESTROY);
                return;
            }
            final LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> AndroidSchedulers.mainThread()
                    .scheduleDirect(() -> lifecycle.removeObserver(observer)));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
