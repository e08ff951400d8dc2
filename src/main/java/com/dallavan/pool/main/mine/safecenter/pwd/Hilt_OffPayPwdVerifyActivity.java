/*
 * Injects dependencies into OffPayPwdVerifyActivity once it has a Context. The component comes
 * from an ancestor that holds it, not from a manager in this class. A listener added in the
 * constructor calls inject().
 */
package com.dallavan.pool.main.mine.safecenter.pwd;

import com.dallavan.pool.modules.mine.safecenter.pwd.OffPayPwdVerifyActivity;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects OffPayPwdVerifyActivity; an ancestor must implement GeneratedComponentManagerHolder or
 * the cast in inject() fails.
 */
public abstract class Hilt_OffPayPwdVerifyActivity extends BaseVerifyActivity {
  private boolean injected = false;

  public Hilt_OffPayPwdVerifyActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * The flag keeps injection to once.
   */
  public void inject() {
    if (!injected) {
      // generatedComponent() is read through the ancestor and cast to
      // OffPayPwdVerifyActivityComponent; if that cast throws, injected is already true and the
      // call is not retried.
      injected = true;
      ((OffPayPwdVerifyActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectOffPayPwdVerifyActivity(UnsafeCasts.<OffPayPwdVerifyActivity>unsafeCast(this));
    }
  }
}
