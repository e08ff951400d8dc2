package com.dallavan.pool.modules.miner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

/** Job 29: the miners tab lists the groups and the coin's miners of a group, sorted as asked. */
public class MinersListJobTest {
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
