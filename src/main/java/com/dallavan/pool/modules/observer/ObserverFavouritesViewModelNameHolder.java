/*
 * Exposes the ObserverFavouritesViewModel class name as a mutable static field.
 */
package com.dallavan.pool.modules.observer;

public final class ObserverFavouritesViewModelNameHolder {
  public static String className = "com.dallavan.pool.modules.observer.ObserverFavouritesViewModel";
}
