/*
 * Before each case a demo account is signed in on the test server held by AppDriver. Main is then
 * launched and Home's views are inspected by id: pool rows, banner pager, announcement flipper,
 * bell badge and tag image. Each one is checked to take up window space through seen. The first
 * case also taps a banner, follows the click counter the server keeps in the announcement's map,
 * then picks a price sort and checks both ends of the adapter's data. The second case switches
 * tabs away and back and checks that banner auto-play resumes.
 */
package com.dallavan.pool.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.banner.ADViewPager;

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
 * The Home tab shows the pool list (rows with height, in the window), the banners turning
 * for some seconds, the announcements and the bell with the unread count; a banner tap opens its
 * page and is counted; "Price: high to low" puts the dearest coin first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class HomeDashboardJobTest {
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
    driver.signInDemo();
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  /** The rect of the view that lies in the window (empty when none does). */
  static Rect seen(View view) {
    Rect rect = new Rect();
    // isShown needs this view and all of its ancestors to be visible, and getGlobalVisibleRect
    // returns false when the view is clipped out completely. If either fails, a fresh Rect is
    // returned, so height() is 0 and the callers' "> 0" checks fail.
    return view.isShown() && view.getGlobalVisibleRect(rect) ? rect : new Rect();
  }

  @Test
  public void homeShowsPoolsBannersNoticesAndSortsByPrice() throws Exception {
    MainActivity main = driver.launch();
    RecyclerView pools = main.findViewById(R.id.rv_coin_detail);
    // More than one child means the list has laid out past a single row before the first row is
    // measured.
    AppDriver.await("pool rows", () -> pools.getChildCount() > 1);
    AppDriver.tap(main.getString(R.string.guide_tip_got_it));   // the multi-account guide
    assertTrue("pool rows lie in the window", seen(pools.getChildAt(0)).height() > 0);

    ADViewPager banners = main.findViewById(R.id.vp_banner);
    AppDriver.await("two banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 1);
    assertTrue(seen(banners).height() > 0);
    AppDriver.idle(9000);   // auto-play turns the banners every 4 s
    AppDriver.awaitText("Maintenance notice");   // the announcement flipper
    assertTrue(seen(main.findViewById(R.id.tx_more)).height() > 0);
    TextView badge = main.findViewById(R.id.tv_home_message_number);
    assertTrue(seen(main.findViewById(R.id.img_home_message)).height() > 0);
    // The badge is compared with the full size of the demo user's message list, so this holds only
    // while every seeded message counts toward it.
    assertEquals(String.valueOf(driver.demo().messages.size()), badge.getText().toString());
    assertTrue(seen(main.findViewById(R.id.image_tag_tx_accelerate)).height() > 0);
    AppDriver.shot(main, "home-dashboard");

    Map<String, Object> first = driver.server.state.announcements.get(0);
    // The count is taken before the tap, with an absent key treated as 0. For example, an
    // uncounted announcement is expected to reach 1 afterwards.
    int clicks = (Integer) first.getOrDefault("clicks", 0);
    // Jumping to page 0 without animation makes the tapped banner the first announcement, whose
    // url and counter are checked; the 300 ms idle lets the page settle.
    banners.setCurrentItem(0, false);
    AppDriver.idle(300);
    AppDriver.tap(banners.findViewById(R.id.home_banner_container));
    Intent web = AppDriver.started(main);
    assertEquals(first.get("url"), web.getData().getQueryParameter("url"));
    // The server records the click through a request, so the count is polled rather than asserted
    // at once.
    AppDriver.await("banner click counted", () -> (Integer) first.getOrDefault("clicks", 0) == clicks + 1);

    AppDriver.tap(main.getString(R.string.sort_default));
    AppDriver.awaitText("Price: high to low");
    AppDriver.assertReadsOnItsWindow(AppDriver.findText("Price: high to low"));   // the sheet's own background
    AppDriver.tap("Price: high to low");
    // Once a price order is picked, the sort button shows the sort_diy string, which is used here
    // as the sign that the choice was applied.
    AppDriver.awaitText(main.getString(R.string.sort_diy));
    PoolStatisticsAdapter rows = (PoolStatisticsAdapter) pools.getAdapter();
    // The rows may be replaced after the label changes, so the last row is polled until it is DOGE
    // before the first is checked for BTC.
    AppDriver.await("the cheapest coin last", () -> "DOGE".equals(rows.getData().get(rows.getData().size() - 1).getCoin()));
    assertEquals("BTC", rows.getData().get(0).getCoin());
  }

  @Test
  public void theBannersTurnAgainAfterAnotherTab() throws Exception {
    MainActivity main = driver.launch();
    ADViewPager banners = main.findViewById(R.id.vp_banner);
    AppDriver.await("two banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 1);
    AppDriver.tap(main.findViewById(R.id.tab_pool));
    AppDriver.tap(main.findViewById(R.id.tab_home));
    // The position is taken after returning to Home; five seconds is longer than one 4 s turn, so
    // a running auto-play must have moved it.
    int shown = banners.getCurrentItem();
    AppDriver.idle(5000);   // auto-play turns the banners every 4 s
    assertNotEquals(shown, banners.getCurrentItem());
  }
}
