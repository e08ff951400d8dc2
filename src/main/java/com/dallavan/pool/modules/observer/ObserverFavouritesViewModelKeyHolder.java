/*
 * Holds the ObserverFavouritesViewModel class name in a mutable static string.
 */
package com.dallavan.pool.modules.observer;

public final class ObserverFavouritesViewModelKeyHolder {
  public static String className = "com.dallavan.pool.modules.observer.ObserverFavouritesViewModel";
}
