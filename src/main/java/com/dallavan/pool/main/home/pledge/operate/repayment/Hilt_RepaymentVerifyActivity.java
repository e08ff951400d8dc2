package com.dallavan.pool.main.home.pledge.operate.repayment;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * This class keeps no component manager; it takes the component from a superclass that implements
 * GeneratedComponentManagerHolder.
 */
public abstract class Hilt_RepaymentVerifyActivity extends BaseVerifyActivity {
    private boolean injected = false;

    public Hilt_RepaymentVerifyActivity() {
        this._initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_RepaymentVerifyActivity.this.inject();
            }
        });
    }

    public void inject() {
        // Runs once. It throws ClassCastException if this is not a GeneratedComponentManagerHolder
        // or not a RepaymentVerifyActivity.
        if (!this.injected) {
            this.injected = true;
            ((RepaymentVerifyComponent)((GeneratedComponentManagerHolder)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRepaymentVerifyActivity((RepaymentVerifyActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
