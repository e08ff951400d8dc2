/*
 * Blocks routing to the paths listed in mInterceptorPath unless the user is logged in, and lets
 * every other route through. process() reads the postcard's path, continues at once when it is not
 * listed, and otherwise checks login state with the application context. When not logged in, it
 * interrupts the route and attaches a Throwable that says why the postcard's context could not be
 * used. init() does nothing, so no state is prepared before process() runs.
 */
package com.dallavan.pool.utils.arouter.login;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.helper.UserUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Interceptor(name = "loginInterceptor", priority = 2)
public final class LoginInterceptor implements IInterceptor {

    private static final String TAG = "LoginInterceptor";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Only these exact path strings are gated, compared with equals through ArraysKt.contains, so
     * a listed path with a query string or trailing slash would not match.
     */
    private final String[] mInterceptorPath = new String[]{
            "/home/accelerate/AccelerateRecordsActivity"
    };

    @Override
    public void process(Postcard postcard, InterceptorCallback interceptorCallback) {
        String path;
        // A null postcard or a null path becomes "", which matches no entry, so such routes
        // continue (a null postcard is passed to onContinue).
        if (postcard == null || (path = postcard.getPath()) == null) {
            path = "";
        }
        if (!ArraysKt.contains(mInterceptorPath, path)) {
            if (null != interceptorCallback) {
                interceptorCallback.onContinue(postcard);
            }
            return;
        }
        // Login is checked against the application context rather than the postcard's context, so
        // a null postcard context does not affect this branch.
        if (UserUtils.isLogin(AppContext.getContext())) {
            if (null != interceptorCallback) {
                interceptorCallback.onContinue(postcard);
            }
        } else {
            // Every not-logged-in case interrupts the route; the branches below differ only in the
            // Throwable passed, and an AppCompatActivity context gets null.
            Context context = postcard != null ? postcard.getContext() : null;
            if (context == null) {
                if (null != interceptorCallback) {
                    interceptorCallback.onInterrupt(new Throwable("Context can not be null."));
                }
                return;
            }
            if (!(context instanceof AppCompatActivity)) {
                if (null != interceptorCallback) {
                    interceptorCallback.onInterrupt(new Throwable("Context is not AppCompatActivity"));
                }
            } else {
                if (null != interceptorCallback) {
                    interceptorCallback.onInterrupt(null);
                }

            }
        }
    }

    @Override
    public void init(Context context) {

    }
}
