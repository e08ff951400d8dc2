/*
 * Inflates the error-view binding under Robolectric and checks that its root is exactly a
 * LinearLayout and that the refresh view has the tv_refresh id and shows the retry text.
 */
package com.dallavan.pool.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dallavan.pool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutErrorViewBindingTest {
  @Test
  public void inflatesTheErrorViewWithItsRefreshButton() {
    Application app = RuntimeEnvironment.getApplication();
    LayoutErrorViewBinding binding = LayoutErrorViewBinding.inflate(LayoutInflater.from(app));

    assertEquals(LinearLayout.class, binding.getRoot().getClass());
    assertEquals(R.id.tv_refresh, binding.tvRefresh.getId());
    // The expected text comes from the app's own string resource, so the check follows whatever
    // locale the run resolves.
    assertEquals(app.getString(R.string.retry), binding.tvRefresh.getText().toString());
  }
}
