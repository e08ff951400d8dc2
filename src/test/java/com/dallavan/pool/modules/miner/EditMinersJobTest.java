/*
 * Drives the miner edit screen opened from the Miners tab, with a driver and main screen made
 * fresh before each test. The first test moves one miner into a group through the move dialog. It
 * then marks another miner as offline for two days on the stub server and removes it, checking the
 * server's miner list after each step. The second test chooses a miner, changes the sort, and
 * checks that the reload leaves Remove and Move disabled. The miner helper reads the main
 * sub-account's miners straight from server state.
 */
package com.dallavan.pool.modules.miner;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallavan.pool.modules.miner.edit.EditWorkersActivity;

import poolstub.State;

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

/** Miners chosen on the edit screen move to another group, and an offline one is removed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class EditMinersJobTest {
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

  /**
   * Returns null once no miner has the name, which is how removal is detected; names match exactly
   * and the first hit wins.
   */
  private State.Miner miner(String name) {
    return mainSub(d).miners.stream().filter(m -> m.name.equals(name)).findFirst().orElse(null);
  }

  @Test
  public void chosenMinersMoveToAGroupAndAreRemoved() throws Exception {
    View page = PoolJobs.minersTab(main);
    AppDriver.awaitText("s19-03");
    tap(page.findViewById(R.id.image_edit));
    EditWorkersActivity edit = next(main, EditWorkersActivity.class);
    assertEquals(str(R.string.edit_miner), ((androidx.appcompat.widget.Toolbar) edit.findViewById(R.id.common_toolbar)).getTitle());
    PoolJobs.assertOnScreen("the third miner", AppDriver.findText("s19-03"));
    tap("s19-03");
    tap(str(R.string.edit_miners_move));
    tap("rack A");
    // The move dialog reads its title first, above the groups.
    int[] title = new int[2], groups = new int[2];
    AppDriver.find(R.id.txTitle).getLocationOnScreen(title);
    AppDriver.find(R.id.rv_groups).getLocationOnScreen(groups);
    // A smaller y on screen means higher up.
    assertTrue("the title above the groups", title[1] < groups[1]);
    tap(str(R.string.confirm));
    AppDriver.await("s19-03 in rack A", () -> "1".equals(miner("s19-03").groupId));
    AppDriver.shot(edit, "job31-edit-miners");

    // Changing server state directly makes s19-01 offline; its last activity is set 2 × 86,400,000
    // ms = 172,800,000 ms, which is 48 hours, before now.
    miner("s19-01").online = false;
    miner("s19-01").lastActive = System.currentTimeMillis() - 2 * 86_400_000L;
    // 1.6 s is past the 1.5 s window in which a repeated tap on a view of the same id is dropped.
    Thread.sleep(1600);
    tap("s19-01");
    tap(str(R.string.edit_miners_remove));
    // The remove question is the topmost window, so its confirm is taken from the last window, and
    // only once it is shown; await returns that view for the tap.
    tap(AppDriver.await("the remove question", () -> {
      java.util.List<View> windows = AppDriver.windows();
      View ok = windows.get(windows.size() - 1).findViewById(R.id.tx_confirm);
      return ok != null && ok.isShown() ? ok : null;
    }));
    AppDriver.await("s19-01 removed", () -> miner("s19-01") == null);
  }

  /** A sort change reloads the miners unchosen, so Remove and Move no longer act. */
  @Test
  public void aSortChangeLeavesNoMinerChosen() throws Exception {
    View page = PoolJobs.minersTab(main);
    AppDriver.awaitText("s19-03");
    tap(page.findViewById(R.id.image_edit));
    EditWorkersActivity edit = next(main, EditWorkersActivity.class);
    // Only the edit screen's own decor view is searched, so text on the main screen under it does
    // not count.
    View screen = edit.getWindow().getDecorView();
    AppDriver.await("the miners by id", () -> AppDriver.findText(screen, "s19-01") != null
        && AppDriver.findText(screen, "s19-03") != null);
    tap("s19-03");
    assertTrue("Remove acts with a miner chosen", edit.findViewById(R.id.txRemove).isEnabled());
    // Sorting by 10-minute hashrate reloads the list.
    tap(edit.findViewById(R.id.ll_hashrate_10min));
    // Offline s19-03 must stand above online s19-01; while either row is missing the check returns
    // false and polling goes on.
    AppDriver.await("the miners by 10-minute hashrate, offline s19-03 first", () -> {
      int[] offline = new int[2], online = new int[2];
      android.widget.TextView a = AppDriver.findText(screen, "s19-03"), b = AppDriver.findText(screen, "s19-01");
      if (a == null || b == null) return false;
      a.getLocationOnScreen(offline);
      b.getLocationOnScreen(online);
      return offline[1] < online[1];
    });
    assertFalse("Remove acts with no miner chosen", edit.findViewById(R.id.txRemove).isEnabled());
    assertFalse("Move acts with no miner chosen", edit.findViewById(R.id.txMove).isEnabled());
  }
}
