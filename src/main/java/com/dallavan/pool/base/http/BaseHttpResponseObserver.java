/*
 * Receives the result of an RxJava request and passes it to subclasses through onSuccess and
 * onError, after turning any Throwable into an ApiException.ResponseThrowable. Each instance is
 * bound either to an Application, which delivers results unconditionally, or to a
 * LifecycleProvider, whose Rx activity, fragment or dialog fragment must still be alive for
 * anything to be delivered. On the lifecycle path, an error with code 401 also goes through
 * onAuthError. If a user is logged in, that clears the stored user info, posts a UserStatusEvent
 * and opens the login screen over the main screen. onSubscribe only logs, and onComplete does
 * nothing.
 */
package com.dallavan.pool.base.http;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.utils.AppModule;
import com.dallavan.pool.utils.CheckLifecycleUtil;
import com.dallavan.pool.core.common.log.Logger;
import com.dallavan.pool.account.UserInfoManager;

import io.reactivex.Observer;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import com.dallavan.pool.event.UserStatusEvent;

public abstract class BaseHttpResponseObserver<T> implements Observer<T> {
    private static final String TAG = "BaseHttpResponseObserver";
    /**
     * Set only by the Application constructor; when non-null it takes precedence in onNext and
     * onError, and no lifecycle check is made.
     */
    private Application mApplication;
    /**
     * Set only by the LifecycleProvider constructor; used to drop results once the screen behind
     * it is no longer alive.
     */
    private LifecycleProvider mLifecycleProvider;

    public BaseHttpResponseObserver(LifecycleProvider lifecycleProvider) {
        this.mLifecycleProvider = lifecycleProvider;
    }

    public BaseHttpResponseObserver(Application application) {
        this.mApplication = application;
    }

    /**
     * Receives the converted error; on the lifecycle path it runs before onAuthError.
     */
    public abstract void onError(ApiException.ResponseThrowable responseThrowable);

    public abstract void onSuccess(T onSuccess);

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d(TAG, "onSubscribe()");
    }

    @Override
    public void onNext(T value) {
        Application application = this.mApplication;
        // With an Application, values go straight to onSuccess; with neither field set, the value
        // is ignored.
        if (application != null) {
            onSuccess(value);
        } else if (this.mLifecycleProvider != null) {
            onLifecycleProviderAlive(value);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // On the Application path the error is converted and delivered, but onAuthError is not
        // called, so a 401 does not open the login screen.
        if (this.mApplication != null) {
            Logger.e(TAG, "origin error :" + throwable.getMessage());
            ApiException.ResponseThrowable handleException = ApiException.handleException(throwable);
            Logger.e(TAG, handleException.getMessage());
            onError(handleException);
        } else if (this.mLifecycleProvider != null) {
            onLifecycleProviderAlive(throwable);
        }
    }

    @Override
    public void onComplete() {
    }

    private void onLifecycleProviderAlive(T t) {
        if (!isLifecycleProviderAlive()) {
            Logger.d(TAG, "LifecycleProvider destroy");
        } else {
            onSuccess(t);
        }
    }

    /**
     * Only the three Rx screen types are checked; any other provider counts as not alive, so its
     * results and errors are dropped.
     */
    private boolean isLifecycleProviderAlive() {
        LifecycleProvider lifecycleProvider = this.mLifecycleProvider;
        if (lifecycleProvider instanceof RxFragment) {
            return CheckLifecycleUtil.isFragmentAlive((RxFragment) lifecycleProvider);
        }
        if (lifecycleProvider instanceof RxAppCompatActivity) {
            return CheckLifecycleUtil.isActivityAlive((RxAppCompatActivity) lifecycleProvider);
        }
        if (lifecycleProvider instanceof RxDialogFragment) {
            return CheckLifecycleUtil.isFragmentAlive((RxDialogFragment) lifecycleProvider);
        }
        return false;
    }

    /**
     * Converts and reports the error only while the screen is alive, then calls onAuthError so
     * that a 401 can redirect to login.
     */
    private void onLifecycleProviderAlive(Throwable throwable) {
        if (!isLifecycleProviderAlive()) {
            Logger.d(TAG, "LifecycleProvider destroy");
            return;
        }
        Logger.e(TAG, "origin error :" + throwable.getMessage());
        ApiException.ResponseThrowable handleException = ApiException.handleException(throwable);
        throwable.printStackTrace();
        onError(handleException);
        onAuthError(handleException);
    }

    /**
     * Public and non-final so subclasses can change the reaction; by default only code 401
     * triggers the redirect.
     */
    public void onAuthError(ApiException.ResponseThrowable responseThrowable) {
        if (responseThrowable.getCode() == 401) {
            forward2Login();
        }
    }

    private synchronized void forward2Login() {
        if (this.mLifecycleProvider != null || this.mApplication != null) {
            Logger.d(TAG, "isLogin = " + UserInfoManager.isLogin());
            // Nothing happens when no user is logged in.
            if (UserInfoManager.isLogin()) {
                Context context = null;
                LifecycleProvider lifecycleProvider = this.mLifecycleProvider;
                // The context is the activity itself or a fragment's host activity; getActivity
                // returns null for a detached fragment, which leads to the application fallback
                // below.
                if (lifecycleProvider != null && this.mApplication == null) {
                    if (lifecycleProvider instanceof RxAppCompatActivity) {
                        context = (Context) lifecycleProvider;
                    }
                    if (lifecycleProvider instanceof RxFragment) {
                        context = ((RxFragment) lifecycleProvider).getActivity();
                    }
                    if (lifecycleProvider instanceof RxDialogFragment) {
                        context = ((RxDialogFragment) lifecycleProvider).getActivity();
                    }
                } else if (lifecycleProvider == null) {
                    Context application = this.mApplication;
                    if (application != null) {
                        context = application;
                    }
                }
                // Falls back to the application supplied by AppModule; if that is also null, the
                // redirect is abandoned.
                if (context == null) {
                    context = AppModule.provideApplication();
                }
                if (context == null) {
                    return;
                }
                // Open the main screen with the login screen on top of it
                Intent intent = new Intent(context, MainActivity.class);
                Intent loginIntent = new Intent(context, LoginActivity.class);
                // The id is read before clearUserInfo so that the posted UserStatusEvent still
                // carries it.
                String id = UserInfoManager.getId();
                UserInfoManager.clearUserInfo();
                EventBus.getDefault().post(new UserStatusEvent(1, id));
                context.startActivities(new Intent[]{intent, loginIntent});
            }
        }
    }
}
