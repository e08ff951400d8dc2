package com.dallavan.pool.main.drawer;

/** Fully qualified name of {@code DrawerAccountsViewModel}. */
public final class DrawerAccountsViewModelClassRef {
  /**
   * Same string as DrawerAccountsViewModelClassName, so both must change together.
   */
  public static String className = "com.dallavan.pool.main.drawer.DrawerAccountsViewModel";
}
