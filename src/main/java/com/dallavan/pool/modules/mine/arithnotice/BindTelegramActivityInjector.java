/*
 * Injection contract that Hilt_BindTelegramActivity casts its component to before filling in the
 * activity.
 */
package com.dallavan.pool.modules.mine.arithnotice;

public interface BindTelegramActivityInjector {
   void injectBindTelegramActivity(BindTelegramActivity activity);
}
