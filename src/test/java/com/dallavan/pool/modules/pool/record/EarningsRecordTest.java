package com.dallavan.pool.modules.pool.record;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.pool.pool.NormalPoolFragment;
import com.dallavan.pool.router.URIJumpUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * From the Pool tab, the revenue records list the coin's days and its reward coin's; a
 * PPLNS day opens the blocks the pool found that day.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class EarningsRecordTest {
  private AppDriver d;
  private MainActivity main;

  @Before
  public void start() throws Exception {
    d = AppDriver.start();
    main = PoolJobs.open(d);
  }

  @After
  public void stop() {
    d.stop();
  }

  private RevenueRecordActivity records(String coin) throws InterruptedException {
    View page = PoolJobs.poolTab(main);
    if (!"BTC".equals(coin)) {
      PoolJobs.chooseCoin(page.findViewById(R.id.llCoinContainer), coin);
      AppDriver.await(coin + " chosen", () -> ((android.widget.TextView) page.findViewById(R.id.tvCoin)).getText().toString().contains(coin));
      // The page asks for the reward coins again with the coin; the records get those of the coin.
      AppDriver.await(coin + "'s reward coins", () -> giftsOf(page) != null);
    }
    tap(str(R.string.pool_revenue_records));
    return next(main, RevenueRecordActivity.class);
  }

  private Object giftsOf(View page) {
    try {
      java.lang.reflect.Field gifts = NormalPoolFragment.class.getDeclaredField("coinGifts");
      gifts.setAccessible(true);
      return gifts.get(androidx.fragment.app.FragmentManager.findFragment(page));
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The row of the list that holds the view. */
  private static View rowOf(View view) {
    while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
    return view;
  }

  /** The row's date is its first line, above the view. */
  private static void dateAbove(View view) {
    View date = rowOf(view).findViewById(R.id.tx_time);
    assertTrue("the date first", AppDriver.at(date)[1] + date.getHeight() <= AppDriver.at(view)[1]);
  }

  /** Picks the mode in the mode sheet the mode selector opens. */
  private static void chooseMode(RevenueRecordActivity records, String mode) {
    tap(records.findViewById(R.id.tv_mode));
    AppDriver.await("the mode sheet", () -> !AppDriver.nodes(mode).isEmpty());
    for (SemanticsNode n = AppDriver.nodes(mode).get(0); n != null; n = n.getParent()) {
      if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
        n.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        break;
      }
    }
    AppDriver.idle(500);
  }

  @Test
  public void recordsAndRewardsOfTheCoinAndBackToTheModes() throws Exception {
    RevenueRecordActivity records = records("LTC");
    Map<String, Object> lastDay = mainSub(d).earnings.stream().filter(e -> e.get("coin").equals("LTC")).findFirst().get();
    awaitText((String) lastDay.get("date"));
    View mode = records.findViewById(R.id.tv_mode);
    assertTrue(mode.isShown());

    // The reward coin's tab (the tab strip itself), then back to LTC: the modes can be chosen again.
    TabLayout tabs = records.findViewById(R.id.tabLayout);
    tap(tabs.getTabAt(1).view);
    awaitText("DOGE");
    AppDriver.shot(records, "job27-rewards-doge");
    // The reward coin's dates: the start before the end, on one line.
    assertTrue("label beside its value", AppDriver.beside(records.findViewById(R.id.tx_start_date), records.findViewById(R.id.tx_end_date)));
    // A reward day: its date, then its earnings beside their label.
    View gift = AppDriver.await("a reward day", () -> records.findViewById(R.id.tx_gift));
    assertTrue("label beside its value", AppDriver.beside(AppDriver.findText(rowOf(gift), str(R.string.pool_label_total_profit)), gift));
    dateAbove(gift);
    tap(tabs.getTabAt(0).view);
    AppDriver.idle(500);
    assertTrue("the mode selector shows on the LTC tab", mode.isShown());
    AppDriver.shot(records, "job27-records-ltc");
    // An overview day: its date, then each label beside its value.
    View hashrate = records.findViewById(R.id.tx_compute);
    assertTrue("label beside its value", AppDriver.beside(rowOf(hashrate).findViewById(R.id.tx_hashrate_title), hashrate));
    dateAbove(hashrate);
  }

  @Test
  public void aPplnsDayOpensItsBlocks() throws Exception {
    RevenueRecordActivity records = records("LTC");
    // A PPS day: its date, then the date range and the hashrate beside their labels (checked
    // here: the class's later test meets a mode sheet that no longer recomposes, build note 9).
    chooseMode(records, "PPS");
    View range = AppDriver.await("a PPS day", () -> records.findViewById(R.id.txValue1));
    assertTrue("label beside its value", AppDriver.beside(rowOf(range).findViewById(R.id.txTitle1), range));
    dateAbove(range);
    for (Map<String, Object> e : mainSub(d).earnings) e.put("mode", "pplns");
    Thread.sleep(1600);   // the mode selector takes a second tap only after 1.5 s (build note 10)
    // The choice in the mode sheet (the list's days name PPLNS too).
    chooseMode(records, "PPLNS");
    TextView day = AppDriver.await("a PPLNS day paid over several blocks", () -> records.findViewById(R.id.tx_block_num));
    String count = day.getText().toString(), from = ((TextView) records.findViewById(R.id.tx_start_time)).getText().toString();
    assertTrue(Integer.parseInt(count) > 1);
    AppDriver.shot(records, "job27-pplns");
    tap(day);
    // That day's blocks, as many as its row counts, each with LTC's block reward.
    BlockDetailActivity blocks = next(records, BlockDetailActivity.class);
    awaitText("6.25");
    String header = ((TextView) blocks.findViewById(R.id.tv_block_detail)).getText().toString();
    assertTrue(header, header.contains(from));
    assertEquals(Integer.parseInt(count), ((RecyclerView) blocks.findViewById(R.id.recycler_view_block_detail)).getAdapter().getItemCount());
    AppDriver.shot(blocks, "job27-blocks");
    assertTrue("label beside its value", AppDriver.beside(blocks.findViewById(R.id.block_reward), blocks.findViewById(R.id.tv_block_reward)));
  }

  @Test
  public void theRewardLinkOnPpsListsPpsDays() throws Exception {
    // A reward link that names the PPS tab (as a push or a web page sends it) opens LTC's records.
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    URIJumpUtil.INSTANCE.jump4Uri(main, str(R.string.router_scheme) + "://" + str(R.string.router_host)
        + str(R.string.uri_reward) + "?coin=LTC&tab=pps", false);
    RevenueRecordActivity records = next(main, RevenueRecordActivity.class);
    assertEquals(app.getResources().getStringArray(R.array.pool_income_mode)[1],
        ((TextView) records.findViewById(R.id.tv_mode)).getText().toString());
    // The list under the PPS label holds PPS days (the date range beside its label), not overview days.
    View range = AppDriver.await("a PPS day", () -> records.findViewById(R.id.txValue1));
    assertTrue("label beside its value", AppDriver.beside(rowOf(range).findViewById(R.id.txTitle1), range));
    AppDriver.shot(records, "job27-link-pps");
  }
}
