package com.dallavan.pool.modules.miner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dallavan.pool.StubClient.run;

import com.dallavan.pool.StubClient;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean;

import java.util.List;

import poolstub.PoolStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 32: a miner group is added, renamed and deleted. */
public class MinerGroupsJobTest {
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
