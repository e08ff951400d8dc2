package com.dallavan.pool.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallavan.pool.config.CommonConfigApi;
import com.dallavan.pool.config.CommonConfigRepository;
import com.dallavan.pool.core.common.AppModule;
import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.AppUpdateBean;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import poolstub.PoolStubServer;

/**
 * Job 56: the app asks GET /res/common/version with its build number and UpdateUtil decides
 * whether to show the update dialog: a "notice" update the user skipped stays hidden, a "force"
 * update shows anyway, and "none" never shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckJobTest {

  private PoolStubServer server;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    AppModule.INSTANCE.init(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /** The update info as an installed build (the app's "build" header) receives it. */
  private AppUpdateBean updateInfoFor(String installedBuild) throws Exception {
    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("build", installedBuild).build()))
        .build();
    CommonConfigRepository repository = new CommonConfigRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(CommonConfigApi.class));
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchUpdateInfo(cont));
  }

  @Test
  public void skippedNoticeStaysHiddenWhileForcedUpdateShows() throws Exception {
    AppUpdateBean notice = updateInfoFor("150");
    assertEquals("notice", notice.getUpgradeLevel());
    assertTrue(UpdateUtil.INSTANCE.needShowUpdateDialog(notice));

    UpdateUtil.INSTANCE.saveCancelVersion(notice.getUpgradeBuild());
    assertFalse(UpdateUtil.INSTANCE.needShowUpdateDialog(notice));

    AppUpdateBean force = updateInfoFor("50");
    assertEquals("force", force.getUpgradeLevel());
    assertEquals(notice.getUpgradeBuild(), force.getUpgradeBuild());
    assertTrue(UpdateUtil.INSTANCE.needShowUpdateDialog(force));

    assertFalse(UpdateUtil.INSTANCE.needShowUpdateDialog(updateInfoFor("210")));
  }
}
