/*
 * Signs in the demo user and creates one observer link through the repository, with a time-based
 * code made at that moment. The link is then opened from Mine's Observer list. The stub's stored
 * map of the link is kept so later reads see what the app saved. The test first cancels the coin
 * picker and checks the coins are unchanged. It then unticks ETC, checks that the tick and a
 * disabled Confirm draw differently, confirms, and checks that exactly one coin was dropped.
 */
package com.dallavan.pool.modules.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineScreens;
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity;
import com.dallavan.pool.modules.observer.model.AddObserverBody;
import com.dallavan.pool.modules.observer.model.ObserverBean;

import java.util.List;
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
 * The coins a shared link shows, picked on its detail page: Cancel closes the picker and keeps
 * them; unticking a coin and confirming saves the rest.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObserverCoinsTest {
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
  public void pickerCancelsOrSavesTheShownCoins() throws Exception {
    driver.signInDemo();
    // The link belongs to the demo's first mining account. Making it here lets the test start
    // straight from the detail page.
    ObserverBean link = AppDriver.run(c -> ObserverRepository.Companion.get().createObserver(
        new AddObserverBody("", "farm view", "google_code",
            Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()), false, driver.demo().subIds.get(0)), c));
    // saved is the stub's own map, read again after each action. all is the coin list before any
    // edit, and the save replaces that list instead of shrinking it, as the final size check
    // needs.
    Map<String, Object> saved = driver.demo().observers.get(0);
    List<?> all = (List<?>) saved.get("open_coins");
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("Observer");
    ObserverActivity observers = AppDriver.next(mine, ObserverActivity.class);
    // The edit icon is looked up from the root of the view that shows the link's name. With one
    // link on the page, that is its row's icon.
    View row = AppDriver.await("link listed", () -> AppDriver.findText("farm view")).getRootView()
        .findViewById(R.id.image_edit);
    AppDriver.tap(row);
    ObserverDetailActivity detail = AppDriver.next(observers, ObserverDetailActivity.class);

    AppDriver.tap(detail.findViewById(R.id.imgEditDisplayCoins));
    // DOGE being drawn shows the picker's list has loaded before Cancel is tapped.
    AppDriver.awaitText("DOGE");
    // The picker's title reads "Cancel" too (the page passes its button words as the title).
    AppDriver.tap(AppDriver.<View>find(R.id.dialog_cancerViewId));
    // After Cancel no picker list is left in any window, and the stored coins equal those read
    // before.
    assertNull(AppDriver.find(R.id.rv_set_coins));
    assertEquals(all, saved.get("open_coins"));

    Thread.sleep(1600);   // ClickUtils drops a second tap of the same view within 1.5 s
    AppDriver.tap(detail.findViewById(R.id.imgEditDisplayCoins));
    // The tick's state is only visible in its drawing, so its pixels are kept from before the tap.
    // The wait passes once a redraw differs.
    Bitmap ticked = drawn(tick("ETC"));
    AppDriver.tap("ETC");
    AppDriver.await("ETC drawn unticked", () -> !drawn(tick("ETC")).sameAs(ticked));
    View confirm = AppDriver.find(R.id.txConfirm);
    Bitmap enabled = drawn(confirm);
    // Confirm is disabled only to check that it then draws differently. It is enabled again at
    // once so the later tap still works.
    confirm.setEnabled(false);
    assertFalse("disabled Confirm looks enabled", drawn(confirm).sameAs(enabled));
    confirm.setEnabled(true);
    AppDriver.shot(detail, "observer-coin-picker");
    AppDriver.tap("Confirm");
    // The wait ends once the stored list lacks ETC. The size check then shows only ETC went: for
    // example, 6 coins before must leave 5.
    AppDriver.await("coins saved", () -> !((List<?>) saved.get("open_coins")).contains("ETC"));
    assertEquals(all.size() - 1, ((List<?>) saved.get("open_coins")).size());
    // DOGE was not unticked, so it still shows after the save.
    AppDriver.awaitText("DOGE");
  }

  /**
   * Finds a coin's tick icon next to its label, under the label's parent, and waits until the
   * label is drawn.
   */
  private static View tick(String coin) {
    return ((View) AppDriver.await(coin + " listed", () -> AppDriver.findText(coin)).getParent())
        .findViewById(R.id.image_choose_status);
  }

  /**
   * Draws the view into a new bitmap of its own size. The view must already be laid out, because
   * createBitmap throws on a zero width or height.
   */
  private static Bitmap drawn(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }
}
