/*
 * Keeps RemindChannelViewModel's fully qualified class name in a static field set when the class
 * loads.
 */
package com.dallavan.pool.modules.mine.arithnotice;

public final class RemindChannelViewModelClassNameHolder {
   public static String viewModelClassName;

   static {
      viewModelClassName = "com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModel";
   }
}
