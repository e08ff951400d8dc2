package com.dallavan.pool.modules.pool.smartmining;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.mainSub;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dallavan.pool.main.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job 28: the daily-profit link lists the smart pool's days with their gain; a day opens its detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class SmartMiningDailyProfitJobTest {
  private AppDriver d;

  @Before
  public void start() throws Exception {
    d = AppDriver.start();
    d.signInDemo();
  }

  @After
  public void stop() {
    d.stop();
  }

  @Test
  public void theDailyProfitLinkListsDaysAndOpensOne() throws Exception {
    // The last day the smart pool also mined BCH (as much hashrate, BCH 20 % dearer) and it pays in BCH.
    Map<String, Object> lastDay = mainSub(d).earnings.stream().filter(e -> e.get("coin").equals("BTC")).findFirst().get();
    Map<String, Object> bch = new HashMap<>(lastDay);
    bch.putAll(Map.of("id", "9001", "coin", "BCH", "profit", "22.875", "price", "480"));
    mainSub(d).earnings.add(bch);
    mainSub(d).profitCoin = "BCH";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.router_scheme) + "://"
        + app.getString(R.string.router_host) + app.getString(R.string.uri_reward_daily)))
        .setClassName(app, SplashActivity.class.getName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
    AppDriver.idle(1100);
    MainActivity main = next(splash, MainActivity.class);
    SmartMiningDailyProfitActivity days = next(main, SmartMiningDailyProfitActivity.class);
    awaitText((String) lastDay.get("date"));
    awaitText("10%");   // over the same hashrate on BTC alone
    AppDriver.shot(days, "job28-daily");
    // The range reads in order: the start date, then the end date, above the list.
    int[] start = new int[2], end = new int[2], list = new int[2];
    days.findViewById(R.id.tx_start_date).getLocationOnScreen(start);
    days.findViewById(R.id.tx_end_date).getLocationOnScreen(end);
    days.findViewById(R.id.rv_profit).getLocationOnScreen(list);
    assertTrue("start date before the end date", start[1] < end[1] || (start[1] == end[1] && start[0] < end[0]));
    assertTrue("dates above the list", end[1] < list[1]);
    // The range dialog says which date is the start and which the end.
    tap(days.findViewById(R.id.tx_start_date));
    awaitText(app.getString(R.string.start_date));
    awaitText(app.getString(R.string.end_date));
    AppDriver.shot(days, "job28-dates");
    tap(app.getString(R.string.cancel));
    tap((String) lastDay.get("date"));
    SmartMiningDailyProfitDetailActivity detail = next(days, SmartMiningDailyProfitDetailActivity.class);
    awaitText((String) lastDay.get("profit"));
    awaitText("41.9375");   // both coins' earnings in BCH
    AppDriver.shot(detail, "job28-detail");
  }
}
