package com.dallavan.pool.modules.miner;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallavan.pool.modules.miner.group.MinerGroupManageActivity;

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
 * The Miners tab's "ungrouped" lists the miners in no group; from its groups, a group is
 * renamed; the server and the list have the new name.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class MinerGroupsJobTest {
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
  public void aGroupIsRenamed() throws Exception {
    View page = PoolJobs.minersTab(main);
    AppDriver.awaitText("s19-01");
    // "ungrouped" lists only the miners in no group.
    tap(page.findViewById(R.id.tx_group));
    // A group's counts read beside their labels.
    View label = AppDriver.view(R.id.txActiveTitle);
    int[] l = new int[2], c = new int[2];
    label.getLocationOnScreen(l);
    ((View) label.getParent()).findViewById(R.id.txActiveCount).getLocationOnScreen(c);
    assertTrue("the active count beside its label", c[1] == l[1] && c[0] > l[0]);
    tap("ungrouped");
    AppDriver.await("the ungrouped miner alone", () -> AppDriver.shows("s19-03") && !AppDriver.shows("s19-01"));
    Thread.sleep(1600);   // ClickUtils drops a second tap on the same view within 1.5 s
    tap(page.findViewById(R.id.tx_group));
    tap(str(R.string.group_manager));
    MinerGroupManageActivity groups = next(main, MinerGroupManageActivity.class);
    awaitText("rack A");
    View more = ((View) AppDriver.findText("rack A").getParent()).findViewById(R.id.imageMoreOperation);
    PoolJobs.assertOnScreen("the group's menu", more);
    tap(more);
    tap("Rename");
    typeInto("rack A", "rack B");
    // The rename dialog reads its title first, above the name.
    int[] title = new int[2], name = new int[2];
    AppDriver.find(R.id.tx_title).getLocationOnScreen(title);
    AppDriver.find(R.id.et_input_content).getLocationOnScreen(name);
    assertTrue("the title above the name", title[1] < name[1]);
    tap(str(R.string.confirm));
    AppDriver.await("the group renamed on the server", () -> mainSub(d).groups.stream()
        .anyMatch(g -> "rack B".equals(g.get("group_name"))));
    awaitText("rack B");
    AppDriver.shot(groups, "job32-groups");
  }
}
