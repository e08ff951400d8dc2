package com.dallavan.pool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start signed in (the README's start command): the demo account signs in (AppDriver, through
 * the app's AuthRepository and UserInfoManager), the launcher opens MainActivity, and each of the
 * four tabs shows a value the server computed for that account. Each tab it opens is printed and
 * drawn to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class SignedInStartTest {
  private AppDriver app;

  @Before
  public void startServer() throws Exception {
    app = AppDriver.start();
  }

  @After
  public void stopServer() {
    app.stop();
  }

  /** The data of the server's answer to GET path for the signed-in session. */
  private JsonElement serverData(String path) throws Exception {
    Request request = new Request.Builder().url(app.base + path).header("Authorization", app.token).build();
    try (Response response = new OkHttpClient().newCall(request).execute()) {
      return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
    }
  }

  /** Waits until the tab's view shows the server's number, then prints the tab and draws it. */
  private static void showsNumber(MainActivity main, int tab, String name, String expected,
      Supplier<TextView> view) throws Exception {
    AppDriver.await(name + " tab shows " + expected, () -> {
      TextView text = view.get();
      try {
        return text != null && new BigDecimal(text.getText().toString()).compareTo(new BigDecimal(expected)) == 0;
      } catch (NumberFormatException notYet) {
        return false;
      }
    });
    System.out.println("Opened tab " + tab + " (" + name + "), tab shown: " + main.getTabChecked()
        + ", screenshot " + AppDriver.shot(main, tab + "-" + name).getPath());
  }

  /** The view of the fragment with that id, while the fragment is shown. */
  private static TextView find(Fragment fragment, int id) {
    View root = fragment == null || !fragment.isVisible() ? null : fragment.getView();
    return root == null ? null : root.findViewById(id);
  }

  /** Taps the tab bar's title of that tab, as the user does. */
  private static void openTab(MainActivity main, int tabId, String title) {
    TextView word = AppDriver.findText(main.findViewById(tabId), title);
    assertNotNull(title + " tab has its word", word);
    AppDriver.tap(word);
  }

  private static Fragment tab(MainActivity main, String tag) {
    return main.getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Test
  public void signedInTheFourTabsShowTheAccountsData() throws Exception {
    app.signInDemo();
    MainActivity main = app.launch();

    String unread = serverData("res/message/count").getAsJsonObject().get("result").getAsString();
    showsNumber(main, 0, "home", unread, () -> find(tab(main, "HomeFragment"), R.id.tv_home_message_number));

    openTab(main, R.id.tab_pool, "Pool");
    String profit = serverData("res/profit/BTC/summary/dashboard").getAsJsonObject()
        .get("profit_total").getAsString();
    showsNumber(main, 1, "pool", profit, () -> {
      Fragment pool = tab(main, "PoolFragment");
      return pool == null || !pool.isVisible() ? null
          : find(pool.getChildFragmentManager().findFragmentByTag("NormalPoolFragment"), R.id.txTotalProfit);
    });

    openTab(main, R.id.tab_miner, "Miners");
    String miners = serverData("res/pool/BTC/worker/group").getAsJsonArray().get(0)
        .getAsJsonObject().get("total").getAsString();
    showsNumber(main, 2, "miners", miners, () -> find(tab(main, "MinersFragmentNew"), R.id.tvNumber));

    openTab(main, R.id.tab_wallet, "Assets");
    String totalBtc = serverData("res/wallet/balance/total").getAsJsonObject().get("total_btc").getAsString();
    showsNumber(main, 3, "wallet", totalBtc, () -> find(tab(main, "WalletFragment"), R.id.txConvert2BtcAsset));
  }
}
