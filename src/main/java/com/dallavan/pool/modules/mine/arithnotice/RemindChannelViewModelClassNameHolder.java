package com.dallavan.pool.modules.mine.arithnotice;

/**
 * Must match RemindChannelViewModel's full name; not final, so reassignable.
 */
public final class RemindChannelViewModelClassNameHolder {
   public static String className;

   static {
      className = "com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModel";
   }
}
