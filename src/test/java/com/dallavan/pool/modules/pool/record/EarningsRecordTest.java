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
import com.google.android.material.tabs.TabLayout;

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
 * Job 27: from the Pool tab, the revenue records list the coin's days and its reward coin's; a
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

  private static int[] at(View view) {
    int[] xy = new int[2];
    view.getLocationOnScreen(xy);
    return xy;
  }

  /** The label stands on the value's line, before it. */
  private static void beside(View label, View value) {
    int[] l = at(label), v = at(value);
    assertTrue("label on its value's line", l[1] < v[1] + value.getHeight() && v[1] < l[1] + label.getHeight());
    assertTrue("label before its value", l[0] + label.getWidth() <= v[0]);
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
    beside(records.findViewById(R.id.tx_start_date), records.findViewById(R.id.tx_end_date));
    tap(tabs.getTabAt(0).view);
    AppDriver.idle(500);
    assertTrue("the mode selector shows on the LTC tab", mode.isShown());
    AppDriver.shot(records, "job27-records-ltc");
  }

  @Test
  public void aPplnsDayOpensItsBlocks() throws Exception {
    for (Map<String, Object> e : mainSub(d).earnings) e.put("mode", "pplns");
    RevenueRecordActivity records = records("LTC");
    tap(records.findViewById(R.id.tv_mode));
    // The choice in the mode sheet (the list's days name PPLNS too).
    AppDriver.await("the mode sheet", () -> !AppDriver.nodes("PPLNS").isEmpty());
    for (SemanticsNode n = AppDriver.nodes("PPLNS").get(0); n != null; n = n.getParent()) {
      if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
        n.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        break;
      }
    }
    AppDriver.idle(500);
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
    beside(blocks.findViewById(R.id.block_reward), blocks.findViewById(R.id.tv_block_reward));
  }
}
