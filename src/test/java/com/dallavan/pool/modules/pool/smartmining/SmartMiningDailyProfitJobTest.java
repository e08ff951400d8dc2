/*
 * Drives the app from the daily-profit deep link, through the splash screen and Home, into the
 * smart pool's daily list and a day's detail, against the demo server whose earnings list the
 * tests edit first. The first test adds a BCH day, then checks the list's layout, the date-range
 * dialog and the labelled rows of the detail. The second makes one next-page request fail and
 * checks that the list keeps its first 20 days and loads that page once the bad day is gone. The
 * helpers check rows by their position on screen and walk view trees.
 */
package com.dallavan.pool.modules.pool.smartmining;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.beside;
import static com.dallavan.pool.AppDriver.findText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.mainSub;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.pool.main.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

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

/** The daily-profit link lists the smart pool's days with their gain; a day opens its detail. */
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
    // A copy of the last BTC day, so the BCH day keeps that day's date and other fields. Only the
    // four keys put below differ, and the new day gets its own id, 9001.
    Map<String, Object> bch = new HashMap<>(lastDay);
    bch.putAll(Map.of("id", "9001", "coin", "BCH", "profit", "22.875", "price", "480"));
    mainSub(d).earnings.add(bch);
    // Set before the link is opened, so the first requests the pages make already see the BCH day
    // and the BCH payout.
    mainSub(d).profitCoin = "BCH";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    // The link is aimed at SplashActivity by class name. That way the run follows splash, then
    // MainActivity, which starts the daily-profit page that next picks up.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.router_scheme) + "://"
        + app.getString(R.string.router_host) + app.getString(R.string.uri_reward_daily)))
        .setClassName(app, SplashActivity.class.getName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
    // 1.1 s lets the splash screen's one-second wait pass, after which it starts MainActivity.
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
    // Reading order: the start is on a higher line, or on the same line and further left. For
    // example, both at y 300 passes only if the start's x is smaller than the end's.
    assertTrue("start date before the end date", start[1] < end[1] || (start[1] == end[1] && start[0] < end[0]));
    // Only the tops are compared: the end date must begin higher on screen than the list.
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
    // The day, then each coin: each label beside its value and unit, and no blank lines.
    RecyclerView rows = detail.findViewById(R.id.rv_profit);
    // Position 0 is the day's summary row. findViewHolderForAdapterPosition gives null for a row
    // that is not laid out, so this row must be on screen.
    View day = rows.findViewHolderForAdapterPosition(0).itemView;
    labelled(day, app.getString(R.string.hashrate), R.id.tv_hashrate_value, R.id.tv_hashrate_unit);
    labelled(day, app.getString(R.string.smart_mining_total_income), R.id.tv_profit_value, R.id.tv_profit_unit);
    labelled(day, app.getString(R.string.smart_mining_btc_profit), R.id.tv_btc_profit_value, R.id.tv_btc_profit_unit);
    labelled(day, app.getString(R.string.smart_mining_increase_ratio), R.id.tv_increase_ratio_value, R.id.tv_increase_ratio_unit);
    String exchange = app.getString(R.string.smart_mining_daily_exchange_income, "BCH");
    // The BCH row is found by its exchange-income label, not by its position. rowOf then climbs to
    // the list's direct child, so the checks below look only inside that row.
    View bchRow = rowOf(rows, findText(rows, exchange));
    labelled(bchRow, app.getString(R.string.hashrate), R.id.tv_hashrate_value, R.id.tv_hashrate_unit);
    labelled(bchRow, app.getString(R.string.observer_auth_profit), R.id.tv_profit_value, R.id.tv_profit_unit);
    labelled(bchRow, exchange, R.id.tv_exchange_income_value, R.id.tv_exchange_income_unit);
    // Walks every shown view under the list, so an empty text in any row fails.
    assertNoBlankLine(rows);
  }

  @Test
  public void aFailedNextPageKeepsTheDaysAndIsAskedForAgain() throws Exception {
    // 30 days of BTC: the first page shows 20, the next page the rest.
    long all = mainSub(d).earnings.stream().filter(e -> e.get("coin").equals("BTC")).count();
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.router_scheme) + "://"
        + app.getString(R.string.router_host) + app.getString(R.string.uri_reward_daily)))
        .setClassName(app, SplashActivity.class.getName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
    AppDriver.idle(1100);
    SmartMiningDailyProfitActivity days = next(next(splash, MainActivity.class), SmartMiningDailyProfitActivity.class);
    RecyclerView list = days.findViewById(R.id.rv_profit);
    // 20 is the first page's size; the wait ends when the adapter holds exactly that many days.
    AppDriver.await("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
    // The next page fails once (a day the server cannot read).
    Map<String, Object> bad = new HashMap<>(mainSub(d).earnings.stream().filter(e -> e.get("coin").equals("BTC")).findFirst().get());
    bad.putAll(Map.of("id", "9002", "profit", "n/a"));
    // Changed while holding d.server.state's lock, so the edit cannot interleave with code that
    // locks the same object.
    synchronized (d.server.state) { mainSub(d).earnings.add(bad); }
    AppDriver.idle(300);
    // Scrolling far past the end brings the last row in, which the test relies on to ask for the
    // next page.
    list.scrollBy(0, 100_000);
    AppDriver.await("the failed page", () -> AppDriver.lastToast() != null && AppDriver.lastToast().startsWith("bad request"));
    assertTrue("the loaded days stay shown", list.isShown() && list.getAdapter().getItemCount() == 20);
    synchronized (d.server.state) { mainSub(d).earnings.remove(bad); }
    // The list already rests at its end, where scrolling further moves nothing. Moving up 300 px
    // first gives the second long scroll a real move, so the next page is asked for again.
    list.scrollBy(0, -300);
    list.scrollBy(0, 100_000);
    // Every BTC day, the first 20 plus the rest, must show once the retried page loads.
    AppDriver.await("the same page again", () -> list.getAdapter().getItemCount() == all);
  }

  /** The label stands in the row beside its value, and the unit beside the value. */
  private static void labelled(View row, String label, int value, int unit) {
    // A null here means the label is not shown in that row; the assert names the label instead of
    // failing inside beside.
    TextView shown = findText(row, label);
    assertNotNull(label + " shown", shown);
    assertTrue(label + " beside its value", beside(shown, row.findViewById(value)));
    assertTrue(label + "'s unit beside its value", beside(row.findViewById(value), row.findViewById(unit)));
  }

  /** The list's item that holds the view. */
  private static View rowOf(RecyclerView list, View view) {
    // The view comes from findText and may be null; asserting first gives a named failure instead
    // of a NullPointerException in the loop.
    assertNotNull("a row shown", view);
    while (view.getParent() != list) view = (View) view.getParent();
    return view;
  }

  /** No shown TextView without words (an empty line). */
  private static void assertNoBlankLine(View view) {
    // isShown is false when the view or any ancestor is not visible, so a hidden branch is skipped
    // whole.
    if (!view.isShown()) return;
    // TextView subclasses such as buttons are checked too. The message names the parent's class to
    // help find the empty line.
    if (view instanceof TextView) {
      assertTrue("a blank line under " + ((View) view.getParent()).getClass().getSimpleName(),
          ((TextView) view).getText().length() > 0);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertNoBlankLine(((ViewGroup) view).getChildAt(i));
    }
  }
}
