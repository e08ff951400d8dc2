/*
 * Headless fragment that starts activities under random request codes and routes each result to
 * what was registered under that code. The Observable path registers a PublishSubject and the
 * Callback path a callback. Subjects are kept per instance, while callbacks sit in a static map
 * shared by all instances. The instance is retained across configuration changes. Each entry is
 * removed once its result arrives.
 */
package com.dallavan.pool.utils;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RxOnResultFragment extends Fragment {
    /**
     * Static, so it is shared by every instance, and callbacks stay referenced until their result
     * comes back.
     */
    private static final Map<Integer, RxForResult.Callback> mCallbacks = new HashMap<>();
    private final Map<Integer, PublishSubject<Instrumentation.ActivityResult>> mSubjects = new HashMap<>();

    private int generateRequestCode() {
        Random random = new Random();
        int requestCode;
        do {
            // Codes lie in 0 to 65535 because fragment request codes must fit in the lower 16
            // bits; the loop retries while a code is taken in either map.
            requestCode = random.nextInt(1 << 16);
        } while (mSubjects.containsKey(requestCode) || mCallbacks.containsKey(requestCode));
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // remove() means a code is handled once; the subject emits a single ActivityResult and
        // then completes.
        PublishSubject<Instrumentation.ActivityResult> subject = mSubjects.remove(requestCode);
        if (subject != null) {
            subject.onNext(new Instrumentation.ActivityResult(resultCode, data));
            subject.onComplete();
        }
        // Both maps are checked, since the code may belong to either path.
        RxForResult.Callback callback = mCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保留Fragment实例
        setRetainInstance(true);
    }

    public Observable<Instrumentation.ActivityResult> startForResult(Intent intent) {
        int requestCode = generateRequestCode();
        PublishSubject<Instrumentation.ActivityResult> subject = PublishSubject.create();
        mSubjects.put(requestCode, subject);
        startActivityForResult(intent, requestCode);
        // A PublishSubject only delivers to observers already subscribed when it emits, so callers
        // must subscribe before the result arrives.
        return subject;
    }

    public void startForResult(Intent intent, RxForResult.Callback callback) {
        int requestCode= generateRequestCode();
        mCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }
}
