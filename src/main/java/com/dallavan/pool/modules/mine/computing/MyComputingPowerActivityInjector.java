/*
 * Injection contract that Hilt_MyComputingPowerActivity casts its component to before filling in
 * the activity.
 */
package com.dallavan.pool.modules.mine.computing;

public interface MyComputingPowerActivityInjector {
   void injectMyComputingPowerActivity(MyComputingPowerActivity activity);
}
