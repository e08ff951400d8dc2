package com.dallavan.pool.main;

/** Fully qualified name of {@code MainViewModel}. */
public final class MainViewModelClassName {
  /**
   * Must equal MainViewModel's fully qualified name if that class moves or is renamed.
   */
  public static String className = "com.dallavan.pool.main.MainViewModel";
}
