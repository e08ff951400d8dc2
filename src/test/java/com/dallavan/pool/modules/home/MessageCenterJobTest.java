/*
 * Before each case, the demo user's messages on the test server are reseeded. All existing
 * messages are marked read, an unread finance message is put first and a read one is appended,
 * which leaves exactly one unread entry. Each case opens the message centre from Home's bell. The
 * cases cover filtering to unread and opening a message, confirming the read-all dialog, and
 * confirming that dialog after the activity is re-created. Assertions read the server's message
 * maps, whose is_read flags change through the app's requests.
 */
package com.dallavan.pool.modules.home;

import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.message.MessageCenterActivity;
import com.dallavan.pool.modules.home.message.MessageDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The Home bell opens the message centre; its status filter lists only the unread
 * messages; a tapped message opens with its words and is read on the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the re-created dialog's case runs before a case that marks all read
public class MessageCenterJobTest {
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
    driver.signInDemo();
    List<Map<String, Object>> messages = driver.demo().messages;
    // Marking the existing messages read first leaves "Payment sent" as the only unread message.
    // Inserting it at index 0 lets the cases find it with get(0).
    messages.forEach(m -> m.put("is_read", true));
    messages.add(0, message("990002", "Payment sent", "Your daily payout was sent.", false));
    messages.add(message("990001", "Old notice", "Seen already.", true));
  }

  /**
   * Builds one message map in the shape the test server serves. Every message made here has type
   * finance and the current time.
   */
  static Map<String, Object> message(String id, String title, String content, boolean read) {
    Map<String, Object> m = new HashMap<>();
    m.put("id", id);
    m.put("title", title);
    m.put("content", content);
    // The time is in whole seconds: for example, 1700000000123 ms divides down to 1700000000.
    m.put("time", System.currentTimeMillis() / 1000);
    m.put("is_read", read);
    m.put("type", "finance");
    return m;
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  @Test
  public void theBellOpensTheUnreadMessagesAndOneIsRead() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.findViewById(R.id.img_home_message));
    MessageCenterActivity center = AppDriver.next(main, MessageCenterActivity.class);
    AppDriver.awaitText("Old notice");
    AppDriver.awaitText("Payment sent");

    // Opens the status filter from its current All label, then picks Unread.
    AppDriver.tap(center.getString(R.string.all_message));
    AppDriver.tap(center.getString(R.string.unread));
    // The filtered list loads asynchronously, so the check waits until "Old notice" is gone
    // instead of asserting at once.
    AppDriver.await("only unread listed", () -> !AppDriver.shows("Old notice"));
    AppDriver.awaitText("Payment sent");
    AppDriver.shot(center, "message-center");

    // The server's map for the unread message is held before it is opened, so its is_read flag can
    // be checked once the detail screen is showing.
    Map<String, Object> message = driver.demo().messages.get(0);
    AppDriver.tap("Payment sent");
    MessageDetailActivity detail = AppDriver.next(center, MessageDetailActivity.class);
    AppDriver.awaitText("Your daily payout was sent.");
    assertTrue((Boolean) message.get("is_read"));
    // The message reads title first, then its words.
    assertTrue("the title above the message", AppDriver.above(detail.findViewById(R.id.tv_message_detail_title),
        detail.findViewById(R.id.tv_message_detail_content)));
  }

  /** The read-all icon asks "Mark all messages as read?" with Cancel and Confirm side by side; Confirm reads them all. */
  @Test
  public void markAllReadAsksWithButtonsSideBySide() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.findViewById(R.id.img_home_message));
    MessageCenterActivity center = AppDriver.next(main, MessageCenterActivity.class);
    AppDriver.awaitText("Payment sent");
    // The right-hand icon opens the read-all confirmation.
    AppDriver.tap(center.findViewById(R.id.img_common_right));
    AppDriver.awaitText("Mark all messages as read?");
    AppDriver.shot(center, "message-center-read-all");
    assertTrue("Confirm beside Cancel", AppDriver.beside(AppDriver.view(R.id.dialog_cancer_view_id),
        AppDriver.view(R.id.dialog_clear_message_confirm)));
    AppDriver.tap(AppDriver.view(R.id.dialog_clear_message_confirm));
    // Boolean.TRUE.equals treats a missing or null is_read as unread, so every map must hold true
    // explicitly.
    AppDriver.await("all read", () -> driver.demo().messages.stream().allMatch(m -> Boolean.TRUE.equals(m.get("is_read"))));
  }

  /** The read-all dialog, shown again after the screen is re-created (a turn), closes on Confirm. */
  @Test
  public void aReadAllDialogReCreatedByATurnClosesOnConfirm() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.findViewById(R.id.img_home_message));
    MessageCenterActivity center = AppDriver.next(main, MessageCenterActivity.class);
    AppDriver.awaitText("Payment sent");
    AppDriver.tap(center.findViewById(R.id.img_common_right));
    AppDriver.awaitText("Mark all messages as read?");
    // recreate destroys and rebuilds the activity, and the dialog text has to appear again
    // afterwards, so the dialog is restored along with the screen.
    center.recreate();
    AppDriver.awaitText("Mark all messages as read?");
    AppDriver.tap(AppDriver.view(R.id.dialog_clear_message_confirm));
    // The only check is that the dialog's question leaves the screen after Confirm on the restored
    // dialog.
    AppDriver.await("dialog closed", () -> !AppDriver.shows("Mark all messages as read?"));
  }
}
