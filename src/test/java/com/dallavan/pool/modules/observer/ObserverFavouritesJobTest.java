/*
 * Signs in the demo user and creates an observer link on the demo's first mining account through
 * the repository. The link's URL is then pasted with a remark on the favourites add page. Once the
 * detail page opens, it checks that the stub stored the remark and that both the page and the
 * Observer list show the link. It then opens the Compose alarm settings, picks the demo account,
 * and turns on the low worker count alert by touching its row near the right edge. The save is
 * read from the stub user's prefs under a key made of the link id and the account id.
 */
package com.dallavan.pool.modules.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.compose.ui.geometry.Rect;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineScreens;
import com.dallavan.pool.modules.observer.add.AddObserverFavouritesActivity;
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity;
import com.dallavan.pool.modules.observer.model.AddObserverBody;
import com.dallavan.pool.modules.observer.model.ObserverBean;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;
import poolstub.Totp;

/**
 * A partner's observer link is added to the favourites with a remark (Mine, "Observer",
 * "Favourites"), opened, and one of its account's hashrate alarms is switched on, per coin, on the
 * alarm settings page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class ObserverFavouritesJobTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void stop() {
    driver.stop();
  }

  @Test
  public void favouriteIsAddedAndItsAccountsAlarmSwitchedOn() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    State.User demo = driver.demo();
    // The link a partner shared: one observing the demo's main mining account (BTC and LTC).
    ObserverBean shared = AppDriver.run(c -> ObserverRepository.Companion.get().createObserver(
        new AddObserverBody("", "partner", "google_code",
            Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()), false, demo.subIds.get(0)), c));

    AppDriver.tap("Observer");
    ObserverActivity observers = AppDriver.next(mine, ObserverActivity.class);
    AppDriver.tap("Favourites");
    AppDriver.tap("Add favourite link");
    AddObserverFavouritesActivity add = AppDriver.next(observers, AddObserverFavouritesActivity.class);
    // The pasted text is the URL the server gave the link, so the favourite points to that same
    // link.
    AppDriver.typeInto("Paste the observer link", shared.getUrl());
    AppDriver.typeInto("Please enter a remark", "north farm");
    AppDriver.tap("Confirm");
    ObserverDetailActivity detail = AppDriver.next(add, ObserverDetailActivity.class);
    // favorites.get(0) expects no earlier favourite on the demo user. The stub holds the remark by
    // the time the detail page opens.
    assertEquals("north farm", demo.favorites.get(0).get("remark"));
    // The detail page must show the shared link's URL.
    AppDriver.awaitText(shared.getUrl());
    // The remark is searched for in the Observer list's window, which stays behind the detail
    // page, so the list took in the new favourite.
    assertNotNull(AppDriver.findText(observers.getWindow().getDecorView(), "north farm"));

    AppDriver.tap("Alarm settings");
    ComposeActivity alarms = AppDriver.next(detail, ComposeActivity.class);
    // tapOn works on the alarm activity's content. The LTC and alert texts then show the account's
    // coin settings have loaded.
    AppDriver.tapOn(alarms, "demo");
    AppDriver.awaitText("LTC");
    AppDriver.awaitText("Low worker count alert");
    // The row's bounds come from the Compose node in window coordinates.
    Rect row = AppDriver.nodes("Low worker count alert").get(0).getBoundsInWindow();
    View window = alarms.getWindow().getDecorView();
    float dp = window.getResources().getDisplayMetrics().density;
    // The touch lands at the row's vertical middle, 34 dp left of the window's right edge. For
    // example, at density 2 on a window 720 px wide it lands at x = 652.
    AppDriver.touch(window, window.getWidth() - 34 * dp, (row.getTop() + row.getBottom()) / 2);

    // The key joins fav_remind_, the link id and the account id. For example, link 5 and account
    // 12 give fav_remind_5_12.
    String key = "fav_remind_" + shared.getId() + "_" + demo.subIds.get(0);
    AppDriver.await("alarm saved", () -> demo.prefs.containsKey(key));
    // The saved value is nested as coin, then alarm name, then field.
    @SuppressWarnings("unchecked") Map<String, Map<String, Map<String, Object>>> set =
        (Map<String, Map<String, Map<String, Object>>>) demo.prefs.get(key);
    // Only BTC's entry is checked, and is_on must be the Boolean TRUE.
    assertEquals(Boolean.TRUE, set.get("BTC").get("low_workernum_remind").get("is_on"));
    AppDriver.shot(alarms, "observer-favourite-alarms");
  }
}
