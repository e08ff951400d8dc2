/*
 * Two tests, each with a fresh driver, take the same route from Mine into the coupon screen and
 * then read the Used and Expired tabs. The first test finds the UsedFragment among the activity's
 * fragments and searches only inside its view, so text on other tabs cannot match. The second
 * changes the demo's coupon data before Mine opens, so the coupon that the app loads after that
 * has already ended.
 */
package com.dallavan.pool.modules.mine.coupon;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * A used coupon's row: no "Use now", and its "Fee reduction" toggle stays in reach while folded
 * and unfolds the fee the coupon cut per coin. An expired coupon's row names what it was for.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class CouponRowsTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void stop() {
    driver.stop();
  }

  @Test
  public void usedCouponUnfoldsTheFeeItCut() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("Coupons");
    CouponActivity coupons = AppDriver.next(mine, CouponActivity.class);
    AppDriver.tapOn(coupons, "Used");
    // The activity may hold several fragments; filtering by type picks the Used tab's one, and get
    // fails the test if it is not there.
    UsedFragment used = (UsedFragment) coupons.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof UsedFragment).findFirst().get();
    AppDriver.await("ran-out coupon listed", () -> AppDriver.findText(used.getView(), "7-day fee coupon") != null);
    View row = used.getView();
    // Searches the whole Used tab view, so a "Use now" anywhere in it fails the check.
    assertNull(AppDriver.findText(row, "Use now"));

    // Tapping the folded toggle must reveal a separate line with the "Fee reduction: " prefix,
    // colon included, which the toggle's own label lacks.
    AppDriver.tap(AppDriver.findText(row, "Fee reduction"));
    TextView cut = AppDriver.await("fee cut shown", () -> AppDriver.findText(row, "Fee reduction: "));
    // The amount must be given in BTC, e.g. "Fee reduction: 0.0001 BTC".
    assertTrue(cut.getText().toString(), cut.getText().toString().endsWith(" BTC"));
  }

  @Test
  public void expiredCouponNamesWhatItWasFor() throws Exception {
    driver.signInDemo();
    // The demo's unused coupon ran out without being used.
    driver.demo().coupons.stream().filter(c -> "unused".equals(c.get("status"))).findFirst().get()
        .put("end_time", System.currentTimeMillis() / 1000 - 86400);
    // Mine opens only after end_time was set to a day ago (now in seconds minus 86400), so the
    // coupon data the app loads from here on shows it as ended.
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("Coupons");
    CouponActivity coupons = AppDriver.next(mine, CouponActivity.class);
    AppDriver.tapOn(coupons, "Expired");
    // The text found for "For: " must list BTC among what the expired coupon covered.
    TextView pools = AppDriver.await("expired coupon listed", () -> AppDriver.findText("For: "));
    assertTrue(pools.getText().toString(), pools.getText().toString().contains("BTC"));
    AppDriver.shot(coupons, "coupons-expired");
  }
}
