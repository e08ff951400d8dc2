package com.dallavan.pool.modules.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.mine.coupon.model.CouponItem;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import poolstub.PoolStubServer;
import poolstub.State;

/**
 * Job 49: a signed-in user activates an unused fee coupon through CouponRepository; it leaves the
 * unused tab and becomes the fee coupon in effect.
 */
public class CouponActivationJobTest {

  private PoolStubServer server;
  private CouponRepository repository;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "coupon-job-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String baseUrl = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> baseUrl))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new CouponRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(CouponApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private List<CouponItem> coupons(CouponType type) throws Exception {
    NetResponse<?> response = (NetResponse<?>) BuildersKt.runBlocking(
        EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchCouponsRaw(type.getType(), cont));
    assertEquals(0, response.getCode());
    return (List<CouponItem>) response.getData();
  }

  @Test
  public void activatedCouponLeavesTheUnusedTabAndIsTheOneInEffect() throws Exception {
    List<CouponItem> unused = coupons(CouponType.UNUSED);
    assertEquals(1, unused.size());
    CouponItem coupon = unused.get(0);
    assertEquals(Boolean.TRUE, coupon.getCan_use());
    assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.hasUnusedCoupon(cont)));
    // The coupon used earlier has run out, so no fee coupon is in effect yet.
    assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.findCouponInEffect("fee_rate", cont)));

    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.useCoupon(coupon.getId(), cont));

    assertTrue(coupons(CouponType.UNUSED).isEmpty());
    assertFalse(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.hasUnusedCoupon(cont)));
    CouponItem inEffect = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.findCouponInEffect("fee_rate", cont));
    assertNotNull(inEffect);
    assertEquals(coupon.getId(), inEffect.getId());
  }
}
