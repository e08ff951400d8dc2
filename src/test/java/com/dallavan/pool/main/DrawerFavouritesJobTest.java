package com.dallavan.pool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.observer.ObserverRepository;
import com.dallavan.pool.modules.observer.model.AddObserverBody;
import com.dallavan.pool.modules.observer.model.ObserverBean;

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
 * In the drawer: the account name on the Pool tab opens the drawer; its "Favourites" tab
 * lists the observer links the user saved, and the chosen tab's name stays readable.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class DrawerFavouritesJobTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void stop() {
    driver.stop();
  }

  /** The colour drawn behind a view: the first plain colour background up its parents. */
  static int behind(View view) {
    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      if (v.getBackground() instanceof ColorDrawable) return ((ColorDrawable) v.getBackground()).getColor();
    }
    return 0;
  }

  @Test
  public void drawerListsTheSavedFavourites() throws Exception {
    driver.signInDemo();
    // A partner's link saved in the favourites (the favourites screens have their own job test).
    ObserverBean shared = AppDriver.run(c -> ObserverRepository.Companion.get().createObserver(
        new AddObserverBody("", "partner", "google_code",
            Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()), false, driver.demo().subIds.get(0)), c));
    AppDriver.run(c -> ObserverRepository.Companion.get().addFavourite(shared.getUrl(), "north farm", c));

    MainActivity main = PoolJobs.open(driver);
    View page = PoolJobs.poolTab(main);
    AppDriver.tap(page.findViewById(R.id.tvAccount));
    AppDriver.idle(1000);   // the drawer slides open
    AppDriver.shot(main, "drawer-accounts");
    View mark = AppDriver.find(R.id.iv_current_account);
    TextView name = ((View) mark.getParent()).findViewById(R.id.tv_account);
    assertEquals(State.DEMO_ACCOUNT, name.getText().toString());
    int[] at = new int[2];
    int[] markAt = new int[2];
    name.getLocationInWindow(at);
    mark.getLocationInWindow(markAt);
    assertTrue("the current account's mark stands beside its name",
        markAt[0] >= at[0] + name.getWidth() && markAt[1] < at[1] + name.getHeight()
            && at[1] < markAt[1] + mark.getHeight());
    TextView tab = main.findViewById(R.id.tx_favourites);
    AppDriver.tap(tab);
    AppDriver.awaitText("north farm");
    // The favourite's hashrate reads as a short figure with its unit ("BTC:305.12 TH/s").
    View row = (View) AppDriver.findText("north farm").getParent();
    String rate = ((TextView) row.findViewById(R.id.tv_hashrate)).getText().toString();
    assertTrue("the favourite's hashrate with its unit: " + rate, rate.matches("BTC:[0-9.]+ [KMGTPE]?H/s"));
    assertNotEquals("the chosen tab's name shows", behind(tab), tab.getCurrentTextColor());
    AppDriver.shot(main, "drawer-favourites");
  }

  @Test
  public void noFavouritesShowTheirWords() throws Exception {
    MainActivity main = PoolJobs.open(driver);
    AppDriver.tap(PoolJobs.poolTab(main).findViewById(R.id.tvAccount));
    AppDriver.idle(1000);
    AppDriver.tap(main.findViewById(R.id.tx_favourites));
    AppDriver.awaitDrawn(main, main.getString(R.string.no_observer));   // the drawer slides open as it is drawn
    AppDriver.shot(main, "drawer-favourites-empty");
  }
}
