package com.dallavan.pool.modules.mine.arithnotice;

/**
 * Must match RemindChannelViewModel's full name; not final, so reassignable.
 */
public final class RemindChannelViewModelClassNameConstant {
   public static String VIEW_MODEL_CLASS_NAME;

   static {
      VIEW_MODEL_CLASS_NAME = "com.dallavan.pool.modules.mine.arithnotice.RemindChannelViewModel";
   }
}
