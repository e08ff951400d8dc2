/*
 * Goes from the Pool tab to the mining settings and then to the payout settings, and opens the
 * payout-mode picker of the BTC pool row. It picks PPLNS and confirms. Each screen is taken as the
 * activity the one before it started. The save is checked first in the stub account's stored
 * profit type and then in the label the page redraws.
 */
package com.dallavan.pool.modules.miner.setting;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.findText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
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

/** From the Pool tab's mining settings, a coin's payout mode is changed and saved. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class ProfitSettingTest {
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

  @Test
  public void thePayoutModeOfACoinIsChanged() throws Exception {
    View page = PoolJobs.poolTab(main);
    tap(page.findViewById(R.id.ivMinerSetting));
    MiningSettingActivity setting = next(main, MiningSettingActivity.class);
    tap(str(R.string.profit_setting));
    ProfitSettingActivity payout = next(setting, ProfitSettingActivity.class);
    // The PPS+ label means the list has loaded, so its rows can be searched.
    awaitText(str(R.string.profit_pps_plus));
    // The row is reached as the parent of its label, so the edit button taken next belongs to
    // BTC's pool row and not to another coin's.
    View row = (View) findText("BTC " + str(R.string.pool)).getParent();
    View edit = row.findViewById(R.id.itemImgProfitTypeEdit);
    PoolJobs.assertOnScreen("the payout mode's edit button", edit);
    tap(edit);
    // Both the Solo option and Close must show before an option is tapped, so the picker has
    // opened.
    awaitText(str(R.string.profit_solo));
    awaitText(str(R.string.close));
    assertNotNull(findText(str(R.string.profit_pplns)));
    tap(str(R.string.profit_pplns));
    tap(str(R.string.confirm));
    // The stub stores the mode in lowercase under BTC, while the page shows it in capitals.
    AppDriver.await("PPLNS saved for BTC", () -> "pplns".equals(mainSub(d).profitType.get("BTC")));
    // The label proves the page redrew with the saved mode, after the stub already holds it.
    awaitText("PPLNS");
    AppDriver.shot(payout, "job34-payout");
  }
}
