package com.dallavan.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.config.UrlConfig;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.SplashActivity;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.modules.login.AuthRepository;
import com.dallavan.pool.modules.login.model.LoginBody;
import com.dallavan.pool.modules.login.model.LoginVerifyBody;
import com.dallavan.pool.utils.datastore.DataStoreManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.Supplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

/**
 * The start signed in: the app signs in to the stub server with the demo account (password, then
 * the Google code, through the app's own AuthRepository and UserInfoManager session save), the
 * launcher opens MainActivity, and each of the four tabs shows a value the server computed for
 * that account. Each tab it opens is printed and drawn to target/screenshots/ (the README's start
 * command).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class SignedInStartTest {
  private PoolStubServer server;
  private String base;
  private String token;

  @Before
  public void startServer() throws Exception {
    server = new PoolStubServer(0).start();
    base = "http://127.0.0.1:" + server.port() + "/";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    DataStoreManager.dataStoreWriteSafe(app, "url", base);
    UrlConfig.setUrls(base, base, base);
  }

  @After
  public void stopServer() {
    UserInfoManager.logout();
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }

  /** The data of the server's answer to GET path for the signed-in session. */
  private JsonElement serverData(String path) throws Exception {
    Request request = new Request.Builder().url(base + path).header("Authorization", token).build();
    try (Response response = new OkHttpClient().newCall(request).execute()) {
      return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
    }
  }

  /** Idles the main looper until the view shows the number expected (20 s at most). */
  private static void awaitNumber(String tab, String expected, Supplier<TextView> view)
      throws InterruptedException {
    String shown = null;
    for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      TextView text = view.get();
      shown = text == null ? null : text.getText().toString();
      try {
        if (shown != null && new BigDecimal(shown).compareTo(new BigDecimal(expected)) == 0) return;
      } catch (NumberFormatException notYet) {
        // still the placeholder
      }
      Thread.sleep(50);
    }
    assertEquals(tab + " tab", expected, shown);
  }

  /** The view of the fragment with that id, while the fragment is shown. */
  private static TextView find(Fragment fragment, int id) {
    View root = fragment == null || !fragment.isVisible() ? null : fragment.getView();
    return root == null ? null : root.findViewById(id);
  }

  /** Prints the tab that is open and writes what the screen shows to target/screenshots/. */
  private static void shot(MainActivity main, int tab, String name) throws Exception {
    View root = main.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screenshots");
    dir.mkdirs();
    File file = new File(dir, tab + "-" + name + ".png");
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Opened tab " + tab + " (" + name + "), tab shown: " + main.getTabChecked()
        + ", screenshot " + file.getPath());
  }

  @Test
  public void signedInTheFourTabsShowTheAccountsData() throws Exception {
    AuthRepository auth = AuthRepository.Companion.get();
    NetResponse<LoginData> first = run(c -> auth.signIn("geetest",
        new LoginBody(State.DEMO_ACCOUNT, State.DEMO_PASSWORD), c));
    assertEquals(PoolStubServer.NEED_VERIFY, first.getCode());
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    LoginData data = run(c -> auth.signInVerify(new LoginVerifyBody(State.DEMO_ACCOUNT, code,
        "google_code", first.getData().getToken()), c));
    token = data.getToken();
    // As LoginVerifyActivity does with a verified sign-in.
    UserInfoManager.INSTANCE.saveUserInfo(data, false);
    UserInfoManager.notifyLoggedIn();
    assertTrue(UserInfoManager.isLogin());

    Intent launcher = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

    // Home: the unread-message badge.
    String unread = serverData("res/message/count").getAsJsonObject().get("result").getAsString();
    awaitNumber("Home", unread, () -> find(
        main.getSupportFragmentManager().findFragmentByTag("HomeFragment"), R.id.tv_home_message_number));
    shot(main, 0, "home");

    // Pool: the BTC total profit.
    main.checkedTab(1);
    String profit = serverData("res/profit/BTC/summary/dashboard").getAsJsonObject()
        .get("profit_total").getAsString();
    awaitNumber("Pool", profit, () -> {
      Fragment pool = main.getSupportFragmentManager().findFragmentByTag("PoolFragment");
      return pool == null || !pool.isVisible() ? null : find(
          pool.getChildFragmentManager().findFragmentByTag("NormalPoolFragment"), R.id.txTotalProfit);
    });
    shot(main, 1, "pool");

    // Miners: the count on the "all" tab.
    main.checkedTab(2);
    String miners = serverData("res/pool/BTC/worker/group").getAsJsonArray().get(0)
        .getAsJsonObject().get("total").getAsString();
    awaitNumber("Miners", miners, () -> find(
        main.getSupportFragmentManager().findFragmentByTag("MinersFragmentNew"), R.id.tvNumber));
    shot(main, 2, "miners");

    // Wallet: the total balance in BTC.
    main.checkedTab(3);
    String totalBtc = serverData("res/wallet/balance/total").getAsJsonObject()
        .get("total_btc").getAsString();
    awaitNumber("Wallet", totalBtc, () -> find(
        main.getSupportFragmentManager().findFragmentByTag("WalletFragment"), R.id.txConvert2BtcAsset));
    shot(main, 3, "wallet");
  }
}
