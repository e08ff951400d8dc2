/*
 * Runs one test that goes Home → Mine → My computing power and inspects the row of the demo's
 * second sub-account. It reaches that row's hashrate through the parent of the text view showing
 * the account name. The screenshot is taken before the assertion, so it is captured even when the
 * check fails.
 */
package com.dallavan.pool.modules.mine.computing;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.findText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.mine.MineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * Mine → My computing power shows, per coin, the hashrate of all the user's accounts and of
 * each account in its row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyComputingPowerJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void eachAccountRowShowsItsHashrate() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = next(main, MineActivity.class);
    tap(mine.findViewById(R.id.setting_my_algorithm));

    MyComputingPowerActivity power = next(mine, MyComputingPowerActivity.class);
    // Waits for the row's account name before anything in the row is read.
    awaitText(State.DEMO_ACCOUNT + "_2");
    // Gives queued work another 500 ms before the screenshot and the read of the rate.
    AppDriver.idle(500);
    shot(power, "job08-computing-power");
    // Takes the name view's direct parent as the row; tvPower must sit inside that same parent for
    // findViewById to reach it.
    View row = (View) findText(State.DEMO_ACCOUNT + "_2").getParent();
    String rate = ((TextView) row.findViewById(R.id.tvPower)).getText().toString();
    // Only digits and dots match, so an empty text, a unit suffix such as "12.5 TH/s" or a dash
    // placeholder all fail, while "12.5" passes.
    assertTrue("the row shows no hashrate: '" + rate + "'", rate.matches("[0-9.]+"));
  }
}
