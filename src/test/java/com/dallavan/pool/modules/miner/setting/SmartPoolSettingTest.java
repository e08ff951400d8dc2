/*
 * Goes from the Pool tab's mining settings to the smart pool page and waits until BTC shows as
 * checked, the coin the stub serves as current. It checks that Save is clickable, has a
 * background, and sits below both the toolbar and the coin group. It then picks BCH and saves.
 * Success is read from the stub account's profitCoin and not from the screen.
 */
package com.dallavan.pool.modules.miner.setting;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallavan.pool.modules.miner.setting.smartmining.SmartPoolSettingActivity;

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

/** From the mining settings, the smart pool's profit coin is chosen and saved. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class SmartPoolSettingTest {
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
  public void theSmartPoolsCoinIsSaved() throws Exception {
    View page = PoolJobs.poolTab(main);
    tap(page.findViewById(R.id.ivMinerSetting));
    MiningSettingActivity setting = next(main, MiningSettingActivity.class);
    tap(str(R.string.mining_setting_smart_mining));
    SmartPoolSettingActivity smart = next(setting, SmartPoolSettingActivity.class);
    // findText may return any text view with those words, so the wait goes on until the match is
    // the BTC radio button and it is checked.
    AppDriver.await("BTC chosen as the server has it", () -> {
      android.widget.TextView btc = AppDriver.findText("BTC");
      return btc instanceof android.widget.RadioButton && ((android.widget.RadioButton) btc).isChecked();
    });
    // Read in order: the title bar, the coins, then Save, drawn as a button.
    View save = AppDriver.findText(smart.getWindow().getDecorView(), str(R.string.save));
    PoolJobs.assertOnScreen("Save", save);
    // The button must take clicks and have a background, not just be drawn as bare text.
    assertTrue("Save is a button", save.isClickable() && save.getBackground() != null);
    // Both checks must hold: Save is below the toolbar and below the coin group.
    assertTrue("Save lies below the title bar and the coins",
        AppDriver.above(smart.findViewById(R.id.common_toolbar), save)
            && AppDriver.above(smart.findViewById(R.id.rg_mining_coin), save));
    // BCH differs from the preloaded BTC, so the saved value shows that the tap counted.
    tap("BCH");
    tap(save);
    // The save goes to the server, so the wait reads the stub account until it holds BCH.
    AppDriver.await("BCH saved", () -> "BCH".equals(mainSub(d).profitCoin));
    AppDriver.shot(smart, "job35-smart-pool");
  }
}
