package com.dallavan.pool.modules.miner.setting.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.str;

import android.view.View;

import com.dallavan.pool.modules.miner.setting.MiningSettingActivity;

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

/**
 * Job 36: from the mining settings, hashrate sharing with nobody yet offers to apply, which opens
 * the sharing form.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class MiningShareTest {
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
  public void sharingWithNobodyYetOpensTheForm() throws Exception {
    View page = PoolJobs.poolTab(main);
    tap(page.findViewById(R.id.ivMinerSetting));
    MiningSettingActivity setting = next(main, MiningSettingActivity.class);
    tap(str(R.string.mining_setting_hashrate_sharing));
    MiningShareActivity share = next(setting, MiningShareActivity.class);
    AppDriver.shot(share, "job36-share");
    tap(str(R.string.apply));
    MiningShareSettingActivity form = next(share, MiningShareSettingActivity.class);
    AppDriver.awaitText(str(R.string.avatar_no_data_tip));
    assertFalse("a title shows a raw format", AppDriver.shows("%1$s"));
    // Save is the form's last step, under the title bar.
    int[] bar = new int[2], save = new int[2];
    form.findViewById(R.id.common_toolbar).getLocationOnScreen(bar);
    form.findViewById(R.id.btn_mining_share_save).getLocationOnScreen(save);
    assertTrue("Save below the title bar", save[1] > bar[1]);
    AppDriver.shot(form, "job36-share-form");
  }
}
