/*
 * Opens the coin's hashrate alert settings from the Pool tab, switches on BTC's worker reject-rate
 * alert and checks the stub server's remind list for it. It then follows the Telegram row to
 * BindTelegramActivity to check the chat-ID help and the tip shown for an invalid chat ID. The
 * alert screen is Compose, so its switch and arrow are reached through raw touch coordinates or
 * semantics actions rather than view ids. start opens main through PoolJobs.open before each test,
 * and stop ends the driver after it.
 */
package com.dallavan.pool.modules.setting;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;

import android.view.View;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import java.util.List;

import com.dallavan.pool.ComposeActivity;


import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.mine.arithnotice.BindTelegramActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * From the Pool tab, the hashrate alerts of the coin open and one is switched on;
 * their Telegram screen's help shows the bot's handle, and an invalid chat ID shows the field's tip.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class HashrateAlertJobTest {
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
  public void aHashrateAlertIsSwitchedOn() throws Exception {
    View page = PoolJobs.poolTab(main);
    tap(str(R.string.alarm_settings));
    ComposeActivity alerts = next(main, ComposeActivity.class);
    // Waiting for the lowering label makes sure the Compose list is laid out before any node
    // bounds are read below.
    awaitText(str(R.string.hash_value_lowering));
    AppDriver.shot(alerts, "job37-alerts");
    // The reject-rate alert's switch (drawn at its row's end, 16 dp in, 36 dp wide).
    SemanticsNode label = AppDriver.nodes(str(R.string.hash_value_rising)).get(0);
    View root = alerts.getWindow().getDecorView();
    float density = root.getResources().getDisplayMetrics().density;
    // The switch is 36 dp wide and sits 16 dp in from the right edge, so its centre is 16 + 18 =
    // 34 dp in; at density 2.0 on a 720 px window, x = 720 - 68 = 652.
    float x = root.getWidth() - 34 * density;
    // y is the middle of the rising label's bounds in the window; for example, top 400 and bottom
    // 460 give 430.
    float y = (label.getBoundsInWindow().getTop() + label.getBoundsInWindow().getBottom()) / 2;
    // Down and up share one downTime, with the up 50 ms later and the looper idled in between, so
    // the pair is handled as a single tap at (x, y).
    long now = SystemClock.uptimeMillis();
    root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    AppDriver.idle(50);
    root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    // Passes only when the remind list has an entry whose coin is BTC, whose business is
    // worker_reject_rate and whose status is true.
    AppDriver.await("the reject-rate alert switched on", () -> mainSub(d).remind.stream()
        .anyMatch(m -> "BTC".equals(m.get("coin")) && "worker_reject_rate".equals(m.get("business"))
            && Boolean.TRUE.equals(m.get("status"))));

    // Telegram's row: its arrow is the node after the title.
    SemanticsNode telegram = AppDriver.nodes("Telegram").stream()
        .filter(n -> AppDriver.words(n).trim().equals("Telegram")).findFirst().get();
    // The loop stops at size - 1, so i + 1 always exists. The click action of the node right after
    // the Telegram title is invoked directly instead of touching it.
    List<SemanticsNode> row = telegram.getParent().getChildren();
    for (int i = 0; i < row.size() - 1; i++) {
      if (row.get(i).getId() == telegram.getId()) {
        row.get(i + 1).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
      }
    }
    BindTelegramActivity bind = next(alerts, BindTelegramActivity.class);
    tap(str(R.string.how_to_get_your_chat_id));
    // The help dialog must show the bot's handle.
    awaitText("@sample_notice_helper");
    AppDriver.shot(bind, "job48-chat-id-help");
    // The help is closed and the test waits until the handle is gone, so the dialog no longer
    // covers the chat ID field.
    tap(AppDriver.view(R.id.dialog_cancer_view_id));
    AppDriver.await("the help closed", () -> !AppDriver.shows("@sample_notice_helper"));
    // "my-chat" is typed as an invalid chat ID. Save must then show the field's tip, which the
    // await below checks.
    AppDriver.type(bind.findViewById(R.id.edit_chat_id), "my-chat");
    tap(bind.findViewById(R.id.tv_save));
    AppDriver.await("the chat ID's tip", () -> bind.findViewById(R.id.tv_chat_id_tip).isShown());
  }
}
