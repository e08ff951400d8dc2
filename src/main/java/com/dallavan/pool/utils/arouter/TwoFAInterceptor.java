/*
 * Acts as an ARouter interceptor that lets every navigation through except those to paths listed
 * in mInterceptorPath when the user has not bound two-factor authentication. For a blocked route
 * it interrupts the navigation. The throwable says why when the postcard has no context or one
 * that is not an AppCompatActivity, and is null otherwise. Both init and process log the current
 * thread name at debug level.
 */
package com.dallavan.pool.utils.arouter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.common.LogUtils;
import com.dallavan.pool.common.UserUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Interceptor(
   name = "twoFA",
   priority = 1
)
public final class TwoFAInterceptor implements IInterceptor {
	private static final String TAG = "TwoFAInterceptor";
	public static final TwoFAInterceptor.Companion Companion = new TwoFAInterceptor.Companion(null);
	// Routes that are only opened after the two-factor check
	private final String[] mInterceptorPath = {"/main/miner/miningsharesettingactivity"};

	@Override
	public void init(Context context) {
		Object[] args = new Object[1];
		Thread thread = Thread.currentThread();
		args[0] = "init -> thread = " + thread.getName();
		LogUtils.Logger.debug("TwoFAInterceptor", args);
	}

	@Override
	public void process(Postcard postcard, InterceptorCallback callback) {
		// Records which thread process runs on, the same way init does.
		Object[] args = new Object[1];
		Thread thread = Thread.currentThread();
		args[0] = "process -> thread = " + thread.getName();
		LogUtils.Logger.debug("TwoFAInterceptor", args);
		String routePath;
		if (postcard != null) {
			routePath = postcard.getPath();
		} else {
			routePath = null;
		}

		// A null postcard or path becomes the empty string, which matches no listed route, so
		// navigation continues.
		if (routePath == null) {
			routePath = "";
		}

		String path = routePath;
		// An exact, case-sensitive match; for example, "/main/miner/MiningShareSettingActivity"
		// would pass through unchecked.
		if (!ArraysKt.contains(this.mInterceptorPath, path)) {
			if (callback != null) {
				callback.onContinue(postcard);
			}

		} else {
			// The binding check uses the application-wide context, not the postcard's.
			if (UserUtils.hasBoundTwoFA(AppContext.getContext())) {
				if (callback != null) {
					callback.onContinue(postcard);
				}

			} else {
				Context context = postcard != null ? postcard.getContext() : null;
				if (context == null) {
					if (callback != null) {
						callback.onInterrupt(new Throwable("Context can not be null."));
					}

				} else if (!(context instanceof AppCompatActivity)) {
					if (callback != null) {
						callback.onInterrupt(new Throwable("Context is not AppCompatActivity"));
					}

				} else {
					// The usable-context case still interrupts, only without an error throwable.
					if (callback != null) {
						callback.onInterrupt(null);
					}
				}
			}
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
