package com.dallavan.pool.modules.mine.accountmanage;

/**
 * Must match AccountViewModel's full name; not final, so reassignable.
 */
public final class AccountViewModelClassNameConstant {
   public static String VIEW_MODEL_CLASS_NAME;

   static {
      VIEW_MODEL_CLASS_NAME = "com.dallavan.pool.modules.mine.accountmanage.AccountViewModel";
   }
}
