package com.dallavan.pool.main.drawer;

/**
 * inject() casts the generated component to this type, so the component must implement it.
 */
public interface FavouritesFragmentInjector {
  /** Injects the dependencies of the given fragment. */
  void injectFavouritesFragment(FavouritesFragment favouritesFragment);
}
