/*
 * Signs in the demo user and takes one observer link through its whole life on the screens. It is
 * added for the second mining account with a remark and the Earnings box ticked, and confirmed on
 * the code page, whose result is handed back to the add page. It is then read on the detail page,
 * shown as a QR code, given the Assets access, and deleted. After each step the test reads the
 * stub user's observers list for what the server stored, and the screen for what it shows.
 */
package com.dallavan.pool.modules.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineScreens;
import com.dallavan.pool.modules.observer.add.AddObserverActivity;
import com.dallavan.pool.modules.observer.add.ObserverVerifyActivity;
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity;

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
 * From Mine's "Observer" row the user adds an observer link for one mining account (its
 * access boxes ticked, the remark typed, confirmed with the Google code), reads it on the detail
 * page, shows its QR code, changes its access and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class ObserverLinksJobTest {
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
  public void linkIsCreatedSharedChangedAndDeleted() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("Observer");
    ObserverActivity observers = AppDriver.next(mine, ObserverActivity.class);
    AppDriver.tap("Add observer");
    AddObserverActivity add = AppDriver.next(observers, AddObserverActivity.class);
    AppDriver.tap("Select a mining account");
    // The stored user_id is later compared with the demo's second account id, so demo_2 is that
    // account.
    AppDriver.tap("demo_2");
    AppDriver.typeInto("Please enter a remark", "for my partner");
    // Only Earnings is tapped here. The stored access list checked below also holds dashboard and
    // worker.
    AppDriver.tap("Earnings");
    AppDriver.tap("Confirm");
    ObserverVerifyActivity verify = AppDriver.next(add, ObserverVerifyActivity.class);
    // The code is made from the demo secret at the moment of typing, since it depends on the
    // current time.
    AppDriver.type(verify.findViewById(R.id.captcha_input_code),
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    // The code page closes itself once the code is accepted.
    AppDriver.await("code checked", verify::isFinishing);
    // deliverResult hands the code page's result to the add page, which then opens the detail
    // page.
    AppDriver.deliverResult(add, verify);

    ObserverDetailActivity detail = AppDriver.next(add, ObserverDetailActivity.class);
    List<Map<String, Object>> links = driver.demo().observers;
    // Exactly one link must be stored, so the add made one and only one.
    assertEquals(1, links.size());
    Map<String, Object> link = links.get(0);
    assertEquals("for my partner", link.get("remark"));
    // The link's user_id must be the second account's id, the account demo_2 picked.
    assertEquals(driver.demo().subIds.get(1), link.get("user_id"));
    assertEquals(List.of("dashboard", "worker", "profit"), link.get("open_auth"));
    // The detail page must show the URL exactly as the stub stored it.
    AppDriver.awaitText((String) link.get("url"));
    assertTrue(AppDriver.shows("demo_2"));
    // The remark is searched for in the Observer list's window behind the detail page, so the list
    // took in the new link.
    assertNotNull(AppDriver.findText(observers.getWindow().getDecorView(), "for my partner"));

    AppDriver.tap("QR code");
    ImageView qr = AppDriver.await("QR code shown", () -> AppDriver.find(R.id.img_observer_qrcode));
    // A BitmapDrawable on the QR view shows a bitmap was set on it.
    assertTrue(qr.getDrawable() instanceof BitmapDrawable);
    AppDriver.shot(detail, "observer-link-qr");
    AppDriver.tap(AppDriver.<ImageView>find(R.id.img_close));

    AppDriver.tap(detail.findViewById(R.id.imgObserverAuthorityEdit));
    AppDriver.tap("Assets");
    AppDriver.tap("Confirm");
    // The stub's access list must gain asset, while the page shows the word Assets.
    AppDriver.await("access saved", () -> ((List<?>) link.get("open_auth")).contains("asset"));
    AppDriver.awaitText("Assets");
    AppDriver.shot(detail, "observer-link-detail");

    AppDriver.tap(detail.findViewById(R.id.img_common_right));
    AppDriver.awaitText("Delete the observer link");
    AppDriver.tap(AppDriver.<android.view.View>find(R.id.tx_confirm));
    // Both must hold: the stub's list is empty and the detail page is closing itself.
    AppDriver.await("link deleted", () -> driver.demo().observers.isEmpty() && detail.isFinishing());
  }
}
