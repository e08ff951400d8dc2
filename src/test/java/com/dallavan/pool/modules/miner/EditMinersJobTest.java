package com.dallavan.pool.modules.miner;

import static org.junit.Assert.assertEquals;
import static com.dallavan.pool.StubClient.run;

import com.dallavan.pool.StubClient;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean;
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean;

import java.util.List;

import poolstub.PoolStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 31: checked miners are moved into another group (ids sent as a JSON array, as EditWorkersActivity does). */
public class EditMinersJobTest {
  private PoolStubServer server;
  private WorkerRepository repository;

  @Before
  public void start() throws Exception {
    StubClient stub = new StubClient();
    server = stub.server;
    repository = new WorkerRepository(stub.api(WorkerApi.class));
  }

  @After
  public void stop() {
    server.stop();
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
