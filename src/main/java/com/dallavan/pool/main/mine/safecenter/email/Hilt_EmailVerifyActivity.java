package com.dallavan.pool.main.mine.safecenter.email;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects EmailVerifyActivity; an ancestor must implement GeneratedComponentHolder or the cast in
 * inject() fails.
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
   * Overrides the parent's inject(), so parent calls land here too; the flag keeps injection to
   * once.
   */
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((EmailVerifyActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectEmailVerifyActivity(UnsafeCasts.<EmailVerifyActivity>unsafeCast(this));
    }
  }
}
