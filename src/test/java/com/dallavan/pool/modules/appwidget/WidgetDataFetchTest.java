package com.dallavan.pool.modules.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.appwidget.data.WidgetApi;
import com.dallavan.pool.modules.appwidget.data.WidgetRepository;
import com.dallavan.pool.modules.appwidget.model.WidgetDataBean;
import com.dallavan.pool.modules.appwidget.model.WidgetDataBody;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import poolstub.PoolStubServer;

/**
 * Job 59: the widget fetches its figures with POST /res/widget/data. The hashrate section comes
 * back in snake_case (hashrate_10min, hash_unit_10min, ...) and must be decoded by the app's
 * kotlinx Json like the profit and worker sections, or the widget shows dashes.
 */
public class WidgetDataFetchTest {
  private PoolStubServer server;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void widgetDataCarriesHashrateProfitAndWorkers() throws Exception {
    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client =
        new OkHttpClient.Builder().addInterceptor(new DynamicBaseUrlInterceptor(() -> base)).build();
    WidgetApi api =
        NetworkModule.INSTANCE
            .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
            .create(WidgetApi.class);
    WidgetRepository repository = new WidgetRepository(api);

    String userId = null;
    for (poolstub.State.User u : server.state.users.values()) {
      if (poolstub.State.DEMO_ACCOUNT.equals(u.name)) userId = u.id;
    }
    assertNotNull(userId);
    String subId = server.state.users.get(userId).subIds.get(0);
    server.state.widgetTokens.put("widget-token", userId);

    WidgetDataBody body = new WidgetDataBody("widget-token", Integer.parseInt(subId), "BTC", null);
    WidgetDataBean bean =
        BuildersKt.runBlocking(
            EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.fetchWidgetData(body, cont));

    assertNotNull(bean.getHashrate());
    assertEquals("H/s", bean.getHashrate().getHashUnit10min());
    assertEquals("H/s", bean.getHashrate().getHashUnit1hour());
    double rejectRate = Double.parseDouble(bean.getHashrate().getRejectRate1hour());
    assertTrue(rejectRate >= 0 && rejectRate < 1);
    assertTrue(Double.parseDouble(bean.getHashrate().getHashrate10min()) > 0);
    assertNotNull(bean.getProfit());
    assertTrue(bean.getWorker().getTotalActive() > 0);
  }
}
