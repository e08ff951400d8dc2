package com.dallavan.pool.main.drawer;

/** Fully qualified name of {@code DrawerAccountsViewModel}. */
public final class DrawerAccountsViewModelClassName {
  /**
   * Must equal DrawerAccountsViewModel's fully qualified name after any move or rename.
   */
  public static String className = "com.dallavan.pool.main.drawer.DrawerAccountsViewModel";
}
