package com.dallavan.pool.modules.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean;
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 29: the miners tab lists the groups and the coin's miners of a group, sorted as asked. */
public class MinersListJobTest {
  private PoolStubServer server;
  private WorkerRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().iterator().next();
    State.Session session = new State.Session();
    session.token = "test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    WorkerApi api = NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(WorkerApi.class);
    repository = new WorkerRepository(api);
  }

  @After
  public void stop() {
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }

  @Test
  public void groupsAndTheirMinersAreListedSortedByName() throws Exception {
    List<MinerManagerGroupBean> groups = run(c -> repository.fetchGroups("BTC", c));
    assertFalse(groups.isEmpty());
    String groupId = groups.get(0).getGroup_id();

    NetResponse<MinerManagerWorkerListBean> page = run(c -> repository.fetchWorkers(
        "BTC", groupId, "", 1, 50, SortBy.NAME.getBy(), SortOrder.ASC.getOrder(), null, c));
    List<MinerManagerWorkerListBean.DataBean> workers = page.getData().getData();
    assertFalse(workers.isEmpty());
    assertEquals(groups.get(0).getTotal(), String.valueOf(workers.size()));
    for (int i = 0; i < workers.size(); i++) {
      assertEquals("BTC", workers.get(i).getCoin());
      if (i > 0) {
        assertTrue(workers.get(i - 1).getName().compareTo(workers.get(i).getName()) <= 0);
      }
    }
  }
}
