package com.dallavan.pool.modules.mine.coupon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineScreens;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * From Mine's "Coupons" entry the user activates the unused fee coupon; it is used on the
 * server and shows on the "Used" tab; the fee the used coupons saved is listed per coin.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class CouponActivationJobTest {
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
  public void unusedCouponIsActivatedAndListedAsUsed() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    Map<String, Object> coupon = driver.demo().coupons.stream()
        .filter(c -> "unused".equals(c.get("status"))).findFirst().get();

    AppDriver.tap("Coupons");
    CouponActivity coupons = AppDriver.next(mine, CouponActivity.class);
    AppDriver.awaitText("30-day fee coupon");
    AppDriver.shot(coupons, "coupons-unused");
    AppDriver.tapOn(coupons, "Use now");
    AppDriver.awaitText("Activate the 30-day fee coupon, 50% off?");
    AppDriver.shot(coupons, "coupons-activate");
    AppDriver.tapOn(coupons, "Confirm");
    AppDriver.await("coupon used", () -> "used".equals(coupon.get("status")));
    // The pager turns to "Used", which now lists it beside the one that ran out.
    UsedFragment used = (UsedFragment) coupons.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof UsedFragment).findFirst().get();
    AppDriver.await("used tab lists it", () -> AppDriver.findText(used.getView(), "30-day fee coupon") != null);
    assertNotNull(AppDriver.findText(used.getView(), "7-day fee coupon"));
    AppDriver.shot(coupons, "coupons-used");

    // The fee each used coupon cut, per coin, from the title bar's icon.
    AppDriver.tap(coupons.findViewById(R.id.img_common_right));
    TotalFeeReduceActivity saved = AppDriver.next(coupons, TotalFeeReduceActivity.class);
    AppDriver.awaitText("Total saved");
    assertNotNull(AppDriver.findText(saved.getWindow().getDecorView(), "BTC"));
    // Each coin's saving reads beside its label.
    android.view.View row = ((android.view.ViewGroup) saved.findViewById(R.id.rv_reduce_coins)).getChildAt(0);
    android.widget.TextView label = AppDriver.findText(row, saved.getString(R.string.coupon_fee_reduce));
    assertNotNull("the fee reduction label", label);
    int[] at = new int[2], amount = new int[2];
    label.getLocationOnScreen(at);
    row.findViewById(R.id.tx_amount).getLocationOnScreen(amount);
    assertTrue("the amount beside its label", amount[1] == at[1] && amount[0] > at[0]);
    AppDriver.shot(saved, "coupons-fee-reductions");
  }
}
