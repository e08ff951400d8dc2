package com.dallavan.pool.modules.mine;

import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.main.MainActivity;

/** The way into the personal centre for the job tests of its rows. */
public final class MineScreens {
  private MineScreens() {}

  /**
   * Opens the app from the launcher and taps Home's account header; the first visit's
   * account-switch tip is closed with "Got it".
   */
  public static MineActivity open(AppDriver driver) throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = AppDriver.next(main, MineActivity.class);
    AppDriver.awaitText("About us");
    AppDriver.idle(800);
    View tip = AppDriver.find(R.id.tv_close);
    if (tip != null) AppDriver.tap(tip);
    return mine;
  }
}
