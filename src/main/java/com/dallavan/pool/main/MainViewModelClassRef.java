package com.dallavan.pool.main;

/** Fully qualified name of {@code MainViewModel}. */
public final class MainViewModelClassRef {
  /**
   * Holds the same string as MainViewModelClassName, so both must change together.
   */
  public static String className = "com.dallavan.pool.main.MainViewModel";
}
