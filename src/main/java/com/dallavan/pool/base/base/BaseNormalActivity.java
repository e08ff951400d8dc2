/*
 * Deprecated activity base that uses one shared resource id for both the back icon and the action
 * bar icon, and returns -1 as the toolbar color.
 */
package com.dallavan.pool.base.base;

@Deprecated
public abstract class BaseNormalActivity extends BaseActivity {

  @Override
  protected int getBackIconResId() {
    return 2131230938;
  }

  @Override
  protected int getActionbarIconResId() {
    return 2131230938;
  }

  @Override
  protected int getToolbarColor() {
    return -1;
  }
}
