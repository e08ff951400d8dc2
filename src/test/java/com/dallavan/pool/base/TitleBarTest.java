package com.dallavan.pool.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.message.MessageCenterActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The common title bar of the BaseBindingActivity screens, on the message centre (Home's bell):
 * it shows the screen's title, its right icon ("clear all") opens the confirm dialog whose
 * Confirm marks every message read on the server, and its back arrow closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class TitleBarTest {
  private AppDriver app;

  @Before
  public void setUp() throws Exception {
    app = AppDriver.start();
  }

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void titleRightIconAndBackArrowWork() throws Exception {
    app.signInDemo();
    MainActivity main = app.launch();
    AppDriver.tap(main.findViewById(R.id.img_home_message));
    MessageCenterActivity messages = AppDriver.next(main, MessageCenterActivity.class);
    assertEquals("Message", messages.getMCommonTitle().getText().toString());
    assertTrue(messages.getMCommonTitle().isShown());

    assertTrue(app.demo().messages.stream().anyMatch(m -> !(Boolean) m.get("is_read")));
    AppDriver.tap(messages.getMCommonRightImg());
    AppDriver.tap("Confirm");
    AppDriver.await("all messages read", () -> app.demo().messages.stream().allMatch(m -> (Boolean) m.get("is_read")));

    ArrayList<View> back = new ArrayList<>();
    messages.getMCommonToolBar().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    AppDriver.tap(back.get(0));
    assertTrue(messages.isFinishing());
  }
}
