package com.dallavan.pool;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.utils.SystemDataUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

import poolstub.State;

/** What the Pool and Miners job tests share: the demo's main sub-account, the two tabs, numbers shown. */
public final class PoolJobs {
  private PoolJobs() {}

  /**
   * Signs the demo user in, lets the app's system data arrive, opens the app (AppDriver), then
   * closes what the start shows over every tab: the update notice (its "Later") and the Home page's
   * first-run guide.
   */
  public static MainActivity open(AppDriver d) throws Exception {
    d.signInDemo();
    // The app's system data (coins, their settings) from the server, as the tabs read it at start.
    AppDriver.await("the system data", () -> {
      try {
        List<String> coins = AppDriver.run(c -> SystemDataUtil.INSTANCE.getMiningCoins(c));
        return coins != null && !coins.isEmpty();
      } catch (Exception notYet) {
        return false;
      }
    });
    MainActivity main = d.launch();
    AppDriver.awaitText(str(R.string.update_later));
    tap(str(R.string.update_later));
    View guide = main.findViewById(R.id.tv_withdrawal);
    if (guide != null && guide.isShown()) tap(guide);
    AppDriver.idle(300);
    return main;
  }

  public static String str(int id, Object... args) {
    return RuntimeEnvironment.getApplication().getString(id, args);
  }

  /** The demo user's main sub-account on the stand-in server. */
  public static State.Sub mainSub(AppDriver d) {
    return d.server.state.subs.get(d.demo().subIds.get(0));
  }

  /** What the sub-account earned in that coin, all days. */
  public static BigDecimal earned(State.Sub s, String coin) {
    BigDecimal sum = BigDecimal.ZERO;
    for (Map<String, Object> e : s.earnings) {
      if (coin.equals(e.get("coin"))) sum = sum.add(new BigDecimal((String) e.get("profit")));
    }
    return sum;
  }

  /** Taps the Pool tab; the page of NormalPoolFragment once it shows. */
  public static View poolTab(MainActivity main) {
    tap(main.findViewById(R.id.tab_pool));
    return await("the Pool tab", () -> page(child(main.getSupportFragmentManager().findFragmentByTag("PoolFragment"),
        "NormalPoolFragment")));
  }

  /** Taps the Miners tab; its page once it shows. */
  public static View minersTab(MainActivity main) {
    tap(main.findViewById(R.id.tab_miner));
    return await("the Miners tab", () -> page(main.getSupportFragmentManager().findFragmentByTag("MinersFragmentNew")));
  }

  private static Fragment child(Fragment parent, String tag) {
    return parent == null || !parent.isAdded() ? null : parent.getChildFragmentManager().findFragmentByTag(tag);
  }

  private static View page(Fragment f) {
    return f == null || !f.isVisible() ? null : f.getView();
  }

  /**
   * Taps the coin chooser and the coin in the list it opens. The list opens once the coins of the
   * system data have arrived: until then the tap does nothing, and the user taps again.
   */
  public static void chooseCoin(View chooser, String coin) throws InterruptedException {
    for (int attempt = 0; attempt < 10; attempt++) {
      tap(chooser);
      AppDriver.idle(500);
      List<View> windows = AppDriver.windows();
      for (int i = windows.size() - 1; i > windows.indexOf(chooser.getRootView()); i--) {
        TextView item = AppDriver.findText(windows.get(i), coin);
        if (item != null) {
          tap(item);
          return;
        }
      }
      Thread.sleep(1600);   // ClickUtils drops a second tap on the same view within 1.5 s
    }
    fail("the coin list with " + coin + " opened; windows: " + AppDriver.windows());
  }

  /** Waits until the view shows that number (as the screen formats it). */
  public static void awaitNumber(String what, BigDecimal expected, Supplier<TextView> view) {
    await(what + " shows " + expected.toPlainString(), () -> {
      TextView tv = view.get();
      try {
        return tv != null && new BigDecimal(tv.getText().toString().replace(",", "")).compareTo(expected) == 0;
      } catch (NumberFormatException notYet) {
        return false;
      }
    });
  }

  /** The view lies in the window with some of it visible (not clipped away or 0 px high). */
  public static void assertOnScreen(String what, View view) {
    Rect visible = new Rect();
    assertTrue(what + " is visible on the screen", view != null && view.isShown()
        && view.getGlobalVisibleRect(visible) && visible.height() > 0 && visible.width() > 0);
  }
}
