package com.dallavan.pool.modules.miner;

import static org.junit.Assert.assertEquals;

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

/** Job 31: checked miners are moved into another group (ids sent as a JSON array, as EditWorkersActivity does). */
public class EditMinersJobTest {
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
  public void checkedMinerIsMovedIntoTheChosenGroup() throws Exception {
    NetResponse<MinerManagerGroupBean> added = run(c -> repository.addGroup("BTC", "moved", c));
    String groupId = added.getData().getGroup_id();
    NetResponse<MinerManagerWorkerListBean> before = run(c -> repository.fetchWorkers(
        "BTC", "0", "", 1, 50, SortBy.NAME.getBy(), SortOrder.ASC.getOrder(), null, c));
    List<MinerManagerWorkerListBean.DataBean> all = before.getData().getData();
    MinerManagerWorkerListBean.DataBean miner = all.get(0);

    run(c -> repository.moveWorkers("BTC", groupId, "[\"" + miner.getId() + "\"]", c));

    NetResponse<MinerManagerWorkerListBean> after = run(c -> repository.fetchWorkers(
        "BTC", groupId, "", 1, 50, SortBy.NAME.getBy(), SortOrder.ASC.getOrder(), null, c));
    List<MinerManagerWorkerListBean.DataBean> inGroup = after.getData().getData();
    assertEquals(1, inGroup.size());
    assertEquals(miner.getId(), inGroup.get(0).getId());
    assertEquals(groupId, inGroup.get(0).getGroup_id());
  }
}
