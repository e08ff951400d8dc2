/*
 * Injects dependencies into EmailVerifyActivity when the activity first has a Context. It relies
 * on an ancestor's component holder instead of owning a component manager. The constructor
 * registers the listener whose callback runs inject().
 */
package com.dallavan.pool.main.mine.safecenter.email;

import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects EmailVerifyActivity; an ancestor must implement GeneratedComponentManagerHolder or the
 * cast in inject() fails.
 */
public abstract class Hilt_EmailVerifyActivity extends BaseVerifyActivity {
  private boolean injected = false;

  public Hilt_EmailVerifyActivity() {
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
      // The ancestor's component must implement EmailVerifyActivityComponent for this cast to
      // succeed; a ClassCastException leaves injected true, so no later call retries.
      injected = true;
      ((EmailVerifyActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEmailVerifyActivity(UnsafeCasts.<EmailVerifyActivity>unsafeCast(this));
    }
  }
}
