package com.dallavan.pool.modules.miner;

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

/** Job 32: a miner group is added, renamed and deleted. */
public class MinerGroupsJobTest {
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

  private boolean hasGroup(List<MinerManagerGroupBean> groups, String name) {
    for (MinerManagerGroupBean g : groups) {
      if (name.equals(g.getGroup_name())) return true;
    }
    return false;
  }

  @Test
  public void groupIsAddedRenamedAndDeleted() throws Exception {
    NetResponse<MinerManagerGroupBean> added = run(c -> repository.addGroup("BTC", "rack-7", c));
    String id = added.getData().getGroup_id();
    assertTrue(hasGroup(run(c -> repository.fetchGroups("BTC", c)), "rack-7"));

    run(c -> repository.updateGroupName("BTC", id, "rack-8", c));
    List<MinerManagerGroupBean> renamed = run(c -> repository.fetchGroups("BTC", c));
    assertTrue(hasGroup(renamed, "rack-8"));
    assertFalse(hasGroup(renamed, "rack-7"));

    run(c -> repository.deleteGroup("BTC", id, c));
    assertFalse(hasGroup(run(c -> repository.fetchGroups("BTC", c)), "rack-8"));
  }
}
