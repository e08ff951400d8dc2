package com.dallavan.pool.modules.mine.safecenter;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.mine.MineActivity;

/** The way into the safety centre for the security jobs' tests: launcher → Home → Mine → Safety centre. */
public final class SafetyCentre {
  private SafetyCentre() {}

  public static SafeCenterActivity open(AppDriver app) {
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = next(main, MineActivity.class);
    tap(mine.findViewById(R.id.setting_safety_center));
    SafeCenterActivity safe = next(mine, SafeCenterActivity.class);
    AppDriver.idle(1000);
    return safe;
  }
}
