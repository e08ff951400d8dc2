package com.dallavan.pool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallavan.pool.config.CommonConfigApi;
import com.dallavan.pool.config.CommonConfigRepository;
import com.dallavan.pool.core.common.AppModule;
import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.announcement.PopWindowData;
import com.dallavan.pool.modules.home.OperationApi;
import com.dallavan.pool.modules.home.OperationRepository;
import com.dallavan.pool.modules.home.announcement.AnnouncementApi;
import com.dallavan.pool.modules.home.announcement.AnnouncementRepository;
import com.dallavan.pool.modules.mine.accountmanage.AccountApi;
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository;
import com.dallavan.pool.modules.pool.SelectedCoinApi;
import com.dallavan.pool.modules.pool.SelectedCoinRepository;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import poolstub.PoolStubServer;

/**
 * Job 57: the start-up announcement pop-ups come from the announcement API, a shown pop-up is
 * reported as viewed, and MainViewModel shows each pop-up window only until it is saved as seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupNoticesJobTest {

  private PoolStubServer server;
  private Retrofit retrofit;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    AppModule.INSTANCE.init(RuntimeEnvironment.getApplication());
    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base)).build();
    retrofit = NetworkModule.INSTANCE.provideRetrofit(client, NetworkModule.INSTANCE.provideJson());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void popupIsFetchedCountedAndShownOnlyUntilSaved() throws Exception {
    AnnouncementRepository announcements =
        new AnnouncementRepository(retrofit.create(AnnouncementApi.class));
    OperationRepository operation = new OperationRepository(retrofit.create(OperationApi.class));

    PopWindowData popup = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> announcements.fetchPopupWindow("en_US", cont));
    assertNotNull(popup);
    List<PopWindowData> list = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> announcements.fetchPopupWindowList("en_US", cont));
    assertEquals(server.state.announcements.size(), list.size());

    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> operation.reportPopupView(popup.getId(), cont));
    Map<String, Object> shown = server.state.announcements.stream()
        .filter(a -> popup.getId().equals(String.valueOf(a.get("id")))).findFirst().get();
    assertEquals(1, shown.get("views"));

    MainViewModel viewModel = new MainViewModel(announcements,
        new SelectedCoinRepository(retrofit.create(SelectedCoinApi.class)), operation,
        new CommonConfigRepository(retrofit.create(CommonConfigApi.class)),
        new AccountRepository(retrofit.create(AccountApi.class)));
    String other = list.stream().map(PopWindowData::getId)
        .filter(id -> !popup.getId().equals(id)).findFirst().get();
    assertTrue(viewModel.isShowAnnouncementWindow(popup.getId()));
    viewModel.saveAnnouncementWindow(popup.getId());
    assertFalse(viewModel.isShowAnnouncementWindow(popup.getId()));
    assertTrue(viewModel.isShowAnnouncementWindow(other));
  }
}
