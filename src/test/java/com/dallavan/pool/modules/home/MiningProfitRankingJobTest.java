package com.dallavan.pool.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.ranking.MiningProfitRankingActivity;
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Home's ranking tile lists the machines with their daily net profit; "Parameters" opens
 * the electricity price, and a dearer price lowers each machine's net profit; the title bar's coin
 * selector shows the coin and changes it to that coin's machines.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class MiningProfitRankingJobTest {
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  /** The daily net profit the list shows for that machine. */
  static String profitOf(MiningProfitRankingActivity ranking, String machine) {
    for (PoolMinerInfo.MinersBean row : ranking.mAdapter.getData()) {
      if (machine.equals(row.getName())) return row.getProfitCurrencyShow();
    }
    return null;
  }

  @Test
  public void aDearerElectricityPriceLowersTheNetProfit() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.mining_profit_ranking));
    MiningProfitRankingActivity ranking = AppDriver.next(main, MiningProfitRankingActivity.class);
    AppDriver.awaitText("Antminer S21");
    AppDriver.tap(ranking.getString(R.string.guide_tip_got_it));   // the ranking's guide
    AppDriver.tap(ranking.findViewById(R.id.img_switch));   // electricity fee and net profit
    String profit = profitOf(ranking, "Antminer S21");
    AppDriver.awaitText("$ " + profit);
    assertFalse(AppDriver.shows("null"));

    AppDriver.tap(ranking.getString(R.string.home_lbl_tv_setting_param));
    EditText price = ranking.findViewById(R.id.et_electricity_price);
    assertTrue(price.isShown());
    assertEquals("0.06", price.getText().toString());
    AppDriver.shot(ranking, "mining-profit-ranking");
    TextView label = ranking.findViewById(R.id.tv_coin_price);
    android.view.View labels = (android.view.View) label.getParent();
    assertTrue("the coin price's label lies inside its row", label.getTop() >= 0 && label.getBottom() <= labels.getHeight());
    AppDriver.tap(ranking.findViewById(R.id.iv_plus));
    AppDriver.await("recomputed at 0.07", () -> "0.07".equals(price.getText().toString())
        && !profit.equals(profitOf(ranking, "Antminer S21")));
    assertTrue(Double.parseDouble(profitOf(ranking, "Antminer S21")) < Double.parseDouble(profit));

    // The title bar's coin selector names the coin the list is for, and the one chosen.
    TextView coin = ranking.findViewById(R.id.tv_coin_type);
    assertEquals("BTC", coin.getText().toString());
    PoolJobs.chooseCoin(ranking.findViewById(R.id.llayoutCoinContainer), "LTC");
    AppDriver.await("LTC in the title bar", () -> "LTC".equals(coin.getText().toString()));
    // LTC's list: Scrypt machines, each netting less than it mines once electricity is paid.
    AppDriver.awaitText("Antminer L7");
    assertFalse(AppDriver.shows("Antminer S21"));
    for (PoolMinerInfo.MinersBean row : ranking.mAdapter.getData()) {
      assertEquals("LTC", row.getCoin());
      assertTrue(row.getName(), new BigDecimal(row.getProfit()).compareTo(new BigDecimal(row.getPayout())) < 0);
    }
    AppDriver.shot(ranking, "mining-profit-ranking-ltc");
  }

  /** A sort while the list is filtered by name keeps the other machines for when the filter is cleared. */
  @Test
  public void sortingAFilteredListKeepsTheOtherMachines() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.mining_profit_ranking));
    MiningProfitRankingActivity ranking = AppDriver.next(main, MiningProfitRankingActivity.class);
    AppDriver.awaitText("Antminer S21");
    AppDriver.tap(ranking.getString(R.string.guide_tip_got_it));   // the ranking's guide
    EditText search = ranking.findViewById(R.id.et_search);
    AppDriver.type(search, "Antminer");
    AppDriver.await("only the Antminers", () -> ranking.mAdapter.getData().size() == 2);
    AppDriver.tap(ranking.findViewById(R.id.tv_computation));   // sort by hashrate
    AppDriver.type(search, "");
    AppDriver.await("all three machines again", () -> ranking.mAdapter.getData().size() == 3);
    assertTrue(ranking.mAdapter.getData().stream().anyMatch(row -> "Whatsminer M50".equals(row.getName())));
  }
}
