/*
 * Drives the app in Robolectric with a paused looper: before the test a fresh driver starts and
 * the main screen opens, and afterwards the driver stops. The test goes to the miners tab,
 * switches to BCH, and waits for the empty-list message. It then taps the guide link and reads the
 * guide's title, its first step, the pool address and the worker name.
 */
package com.dallavan.pool.modules.miner.guide;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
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

/** A coin with no miners offers the guide, which gives its steps and the pool address. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class AddMinerGuideJobTest {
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
  public void theGuideOfACoinWithoutMinersGivesItsSteps() throws Exception {
    View page = PoolJobs.minersTab(main);
    // The tab must draw its first content before another coin is chosen, or the switch could race
    // the first load.
    AppDriver.awaitText("s19-01");
    PoolJobs.chooseCoin(page.findViewById(R.id.llCoinContainer), "BCH");
    // trim() drops any blanks at either end of the resource string, so the match does not depend
    // on them.
    awaitText(str(R.string.not_yet_added_a_worker).trim());   // the empty list says so
    tap(str(R.string.how_to_add_miner));
    // The guide is taken as the activity that main started, so the next lookups read the guide and
    // not the main screen.
    AddMinerGuideActivity guide = next(main, AddMinerGuideActivity.class);
    // The title is searched for only inside the toolbar, so the same words elsewhere on the page
    // would not pass.
    assertNotNull("the title bar's words", AppDriver.findText(guide.findViewById(R.id.common_toolbar), str(R.string.miner_add_guide_title)));
    awaitText(str(R.string.MINER_ADD_ASIC_MINER_STEP_1));
    // awaitText only waits for the words; assertOnScreen then checks the view holding them is on
    // screen.
    PoolJobs.assertOnScreen("step 1", AppDriver.findText(str(R.string.MINER_ADD_ASIC_MINER_STEP_1)));
    // The address comes from the test server, so it is matched literally and not through a
    // resource string.
    awaitText("stratum+tcp://127.0.0.1:3334");
    awaitText("demo.001");   // the worker name to give the miner
    AppDriver.shot(guide, "job33-guide");
  }
}
