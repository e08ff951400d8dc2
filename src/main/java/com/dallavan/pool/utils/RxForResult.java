/*
 * Launches activities for a result through a tagged RxOnResultFragment. That fragment sits in a
 * host fragment's child fragment manager or in an activity's support fragment manager. It is found
 * or added on first use by a synchronized lazy holder. After that, each startForResult overload
 * forwards to it and either returns an Observable of the ActivityResult or hands the result to a
 * Callback. The Class overloads build an explicit Intent from the fragment's activity.
 */
package com.dallavan.pool.utils;

import android.app.Instrumentation;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

/**
 * Starts activities for a result through a headless fragment on the given host. The result comes
 * back as an Observable or through a Callback.
 */
public class RxForResult {
    /**
     * Tag of the result fragment in the fragment manager.
     */
    private static final String TAG = RxForResult.class.getSimpleName();

    /**
     * Resolved only when a startForResult overload first calls get(), so building an RxForResult
     * does not touch the fragment manager.
     */
    @VisibleForTesting
    private final Lazy<RxOnResultFragment> mRxOnResultFragment;

    /**
     * @param fragment Scoping the fragment.
     */
    public RxForResult(@NonNull Fragment fragment) {
        // The child fragment manager ties the headless fragment to this host fragment rather than
        // to its activity.
        mRxOnResultFragment = getLazySingleton(fragment.getChildFragmentManager());
    }

    /**
     * @param activity Scoping the activity.
     */
    public RxForResult(@NonNull FragmentActivity activity) {
        mRxOnResultFragment = getLazySingleton(activity.getSupportFragmentManager());
    }

    @NonNull
    private Lazy<RxOnResultFragment> getLazySingleton(@NonNull final FragmentManager fragmentManager) {
        // Captures the manager and caches the fragment it yields, so later calls skip the tag
        // lookup.
        return new Lazy<RxOnResultFragment>() {
            private RxOnResultFragment mRxOnResultFragment;

            @Override
            public synchronized RxOnResultFragment get() {
                if (mRxOnResultFragment == null) {
                    mRxOnResultFragment = obtainFragment(RxForResult.this, fragmentManager);
                }
                return mRxOnResultFragment;
            }
        };
    }

    public static RxOnResultFragment obtainFragment(RxForResult RxForResult,
                                                    FragmentManager fragmentManager) {
        // Static entry that delegates to the instance's find-or-add logic on the given manager.
        return RxForResult.getRxOnResultFragment(fragmentManager);
    }

    private RxOnResultFragment findRxOnResultFragment(@NonNull FragmentManager fragmentManager) {
        // instanceof is false both when nothing has the tag and when another type holds it; either
        // way null is returned and a new fragment is added.
        if (fragmentManager.findFragmentByTag(TAG) instanceof RxOnResultFragment) {
            return (RxOnResultFragment) fragmentManager.findFragmentByTag(TAG);
        }
        return null;
    }

    private RxOnResultFragment getRxOnResultFragment(@NonNull FragmentManager fragmentManager) {
        RxOnResultFragment rxPermissionsFragment = findRxOnResultFragment(fragmentManager);

        if (rxPermissionsFragment == null) {
            rxPermissionsFragment = new RxOnResultFragment();
            // commitNowAllowingStateLoss adds the fragment synchronously, so it is attached before
            // startActivityForResult is called on it, and it also works after the host's state has
            // been saved.
            fragmentManager
                    .beginTransaction()
                    .add(rxPermissionsFragment, TAG)
                    .commitNowAllowingStateLoss();
        }
        return rxPermissionsFragment;

    }

    public Observable<Instrumentation.ActivityResult> startForResult(Intent intent) {
        // The first call here triggers the lazy find-or-add.
        return mRxOnResultFragment.get().startForResult(intent);
    }

    public Observable<Instrumentation.ActivityResult> startForResult(Class<?> clsss) {
        // The fragment's getActivity() supplies the Context for the explicit Intent; it is null
        // while the fragment is not attached.
        return startForResult( new Intent(mRxOnResultFragment.get().getActivity(), clsss));
    }

    public void startForResult(Intent intent, Callback callback) {
        mRxOnResultFragment.get().startForResult(intent,  callback);
    }

    public void startForResult(Class<?> clsss, Callback callback) {
        startForResult( new Intent(mRxOnResultFragment.get().getActivity(), clsss), callback);
    }

    /**
     * Gets the raw request code, result code and result Intent as delivered to the fragment.
     */
    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }
}
