/*
 * Launches Main without signing in, follows Home's More link to the call board activity, waits
 * until two announcement texts are drawn and captures a screenshot. It then taps one entry and
 * checks that the activity it starts carries that announcement's url. The expected url is read
 * from the test server's announcement list, so the tapped entry and the list index are tied by
 * order.
 */
package com.dallavan.pool.modules.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Home's "More" opens the call board, which lists the announcements (past the first page
 * as the user scrolls); tapping one opens its article.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class CallBoardJobTest {
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  @Test
  public void moreOpensTheAnnouncementsAndOneOpensItsArticle() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.more));
    ComposeActivity board = AppDriver.next(main, ComposeActivity.class);
    AppDriver.awaitText(board.getString(R.string.call_board));
    AppDriver.awaitDrawn(board, "Stratum servers will be upgraded on Sunday.");
    AppDriver.awaitDrawn(board, "DOGE merged mining is live.");
    AppDriver.shot(board, "call-board");

    // Index 1 of the server's list must be the announcement whose entry contains "New coin"; the
    // test ties them only by position.
    Map<String, Object> second = driver.server.state.announcements.get(1);
    AppDriver.tapNode("New coin");
    // The article's address travels as the url query parameter of the started intent's data URI,
    // not as an extra.
    Intent article = AppDriver.started(board);
    assertEquals(second.get("url"), article.getData().getQueryParameter("url"));
  }
}
