/*
 * Checks the Miners tab of the main screen, opened fresh for each test. The three demo miners must
 * show on screen and reorder by name, descending, from the sort menu. A column picked in the field
 * list must be saved on the stub server, and its title must appear. The landscape list must keep
 * its column heads under the tabs. A sort written to the data store before the tab opens must be
 * the order the miners show in. Order checks compare the screen y of two rows' text, polling until
 * both are found and the first one is higher.
 */
package com.dallavan.pool.modules.miner;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.findText;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.assertOnScreen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.utils.datastore.DataStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The Miners tab lists the coin's miners where they can be seen, and sorts them as chosen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class MinersListJobTest {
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
  public void theCoinsMinersShowAndSortByName() throws Exception {
    View page = PoolJobs.minersTab(main);
    // Each name is awaited before its on-screen check, since rows arrive only after the list
    // loads.
    for (String name : new String[] {"s19-01", "s19-02", "s19-03"}) {
      awaitText(name);
      assertOnScreen(name, findText(name));
    }
    AppDriver.shot(main, "job29-miners");

    tap(page.findViewById(R.id.tx_sort_by));
    // The sort orders read on the menu's own panel, not on the miner rows under it.
    awaitText(PoolJobs.str(R.string.sort_option_name_desc));
    // Searching from the sort option's root view keeps the lookup inside the menu's own window,
    // not the main screen's.
    ViewGroup sorts = findText(PoolJobs.str(R.string.sort_option_name_desc)).getRootView().findViewById(R.id.rvSorts);
    for (int i = 0; i < sorts.getChildCount(); i++) {
      AppDriver.assertReadsOnItsWindow((TextView) sorts.getChildAt(i).findViewById(R.id.tvSort));
    }
    AppDriver.shot(main, "job29-sort-menu");
    tap(PoolJobs.str(R.string.sort_option_name_desc));
    // s19-03 above s19-01 means descending; if a row is missing the check returns false, so the
    // await keeps polling.
    AppDriver.await("sorted by name, descending", () -> {
      TextView first = findText("s19-03"), last = findText("s19-01");
      if (first == null || last == null) return false;
      int[] a = new int[2], b = new int[2];
      first.getLocationOnScreen(a);
      last.getLocationOnScreen(b);
      return a[1] < b[1];
    });
    // After a choice, the sort label is not empty.
    assertTrue(((TextView) page.findViewById(R.id.tx_sort_by)).getText().length() > 0);
  }

  @Test
  public void aColumnChosenInTheFieldListShowsAndIsSaved() throws Exception {
    View page = PoolJobs.minersTab(main);
    awaitText("s19-01");
    tap(page.findViewById(R.id.image_fields_edit));
    tap(PoolJobs.str(R.string.field_name_online_time_7d));
    View confirm = AppDriver.view(R.id.tx_confirm);
    int[] at = new int[2];
    confirm.getLocationOnScreen(at);
    // Top and bottom must both lie within the display; for example, on a 1920 px display a 120 px
    // button at y 1800 passes (1800 + 120 = 1920), while at y 1810 it fails (1930 > 1920).
    assertTrue("the columns' Confirm lies inside the window", at[1] >= 0
        && at[1] + confirm.getHeight() <= main.getResources().getDisplayMetrics().heightPixels);
    AppDriver.shot(main, "job29-columns");
    assertNotNull("the columns' Confirm drawn as a button", confirm.getBackground());
    tap(confirm);
    // The server keeps columns as maps; the one keyed online_time_7d must carry checked equal to
    // Boolean TRUE.
    AppDriver.await("the column saved", () -> d.demo().columns.stream()
        .anyMatch(c -> "online_time_7d".equals(c.get("key")) && Boolean.TRUE.equals(c.get("checked"))));
    awaitText(PoolJobs.str(R.string.field_short_online_time_7d));
    assertOnScreen("the new column's title", findText(PoolJobs.str(R.string.field_short_online_time_7d)));
  }

  @Test
  public void theLandscapeListReadsTabsThenColumnHeads() throws Exception {
    View page = PoolJobs.minersTab(main);
    awaitText("s19-01");
    tap(page.findViewById(R.id.image_orientation_toggle));
    MinerListLandscapeActivity land = AppDriver.next(main, MinerListLandscapeActivity.class);
    assertOnScreen("the toggle back to portrait", land.findViewById(R.id.image_orientation_toggle));
    int[] tabs = new int[2], heads = new int[2];
    View tabLayout = land.findViewById(R.id.tab_layout);
    tabLayout.getLocationOnScreen(tabs);
    land.findViewById(R.id.ll_header_dynamic).getLocationOnScreen(heads);
    // The heads' top must be at or below the tabs' bottom edge; for example, tabs at y 100 and 48
    // px tall put the heads at y 148 or lower.
    assertTrue("the column heads below the tabs", heads[1] >= tabs[1] + tabLayout.getHeight());
    // With three miners listed, the hint on how to add one stays hidden.
    assertFalse("How to add a miner only when there are none", land.findViewById(R.id.tx_how_to_add_worker).isShown());
  }

  /** A sort saved before (the app opened again) is the order the miners show in when the tab opens. */
  @Test
  public void aSavedSortOrdersTheMinersWhenTheTabOpens() throws Exception {
    // Each write gets the callback c from run; name and descending are stored as enum ordinals,
    // and the tab opens only after both calls.
    AppDriver.run(c -> DataStoreManager.dataStoreWrite(d, "sort_by", SortBy.NAME.ordinal(), c));
    AppDriver.run(c -> DataStoreManager.dataStoreWrite(d, "sort_order", SortOrder.DESC.ordinal(), c));
    PoolJobs.minersTab(main);
    AppDriver.await("sorted by name, descending", () -> {
      TextView first = findText("s19-03"), last = findText("s19-01");
      if (first == null || last == null) return false;
      int[] a = new int[2], b = new int[2];
      first.getLocationOnScreen(a);
      last.getLocationOnScreen(b);
      return a[1] < b[1];
    });
  }
}
