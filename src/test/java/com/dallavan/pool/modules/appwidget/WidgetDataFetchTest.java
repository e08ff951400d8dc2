package com.dallavan.pool.modules.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.appwidget.config.WidgetConfigActivity;
import com.dallavan.pool.modules.appwidget.data.WidgetDataProvider;
import com.dallavan.pool.modules.appwidget.model.WidgetData;
import com.dallavan.pool.modules.appwidget.model.WidgetDataBody;
import com.dallavan.pool.modules.appwidget.model.WidgetDisplayState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import poolstub.State;

/**
 * The launcher opens the widget's config screen with the new widget's id; signed in, it
 * shows the server's accounts and coins to pick, and the widget loads the picked account's figures
 * from POST /res/widget/data as its refresh does. (Confirm stores the widget's token in
 * EncryptedSharedPreferences, which needs the device's Android Keystore: not under Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class WidgetDataFetchTest {
  private static final int WIDGET_ID = 7;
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
  public void configScreenOpensWithTheWidgetIdAndTheWidgetLoadsItsData() throws Exception {
    app.signInDemo();
    Context context = RuntimeEnvironment.getApplication();
    // The device is online (Robolectric's default network claims no internet access, which the
    // config screen checks before it loads).
    ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
    Shadows.shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .setClassName(context, WidgetConfigActivity.class.getName())
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET_ID);
    Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup().get();
    AppDriver.awaitText("Widget settings");
    AppDriver.awaitText(State.DEMO_ACCOUNT);
    AppDriver.awaitText("BTC");

    // The widget then fetches the figures of the chosen account and coin with the screen's token.
    State.User demo = app.demo();
    String token = app.server.state.widgetTokens.entrySet().stream()
        .filter(e -> e.getValue().equals(demo.id)).findFirst().get().getKey();
    WidgetDataBody body = new WidgetDataBody(token, Integer.parseInt(demo.subIds.get(0)), "BTC", null);
    WidgetData data = AppDriver.run(c -> WidgetDataProvider.INSTANCE.loadWidgetData(context, WIDGET_ID,
        State.DEMO_ACCOUNT, "BTC", body, c));
    assertEquals(WidgetDisplayState.NORMAL, data.getDisplayState());
    // The BTC miners' ~200 TH/s, scaled once: the value carries the prefix, the widget adds "H/s".
    String shown = data.getHashrate10min() + data.getHashrate10minUnit();
    assertTrue(shown, shown.matches("\\d{3}(\\.\\d{1,2})? TH/s"));
    assertTrue(Integer.parseInt(data.getActiveWorkers()) > 0);
  }
}
