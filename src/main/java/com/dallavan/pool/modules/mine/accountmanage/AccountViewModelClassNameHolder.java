/*
 * Keeps AccountViewModel's fully qualified class name in a static field set when the class loads.
 */
package com.dallavan.pool.modules.mine.accountmanage;

public final class AccountViewModelClassNameHolder {
   public static String viewModelClassName;

   static {
      viewModelClassName = "com.dallavan.pool.modules.mine.accountmanage.AccountViewModel";
   }
}
