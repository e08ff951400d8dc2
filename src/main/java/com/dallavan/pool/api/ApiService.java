package com.dallavan.pool.api;

import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.account.register.CountryCodeData;
import com.dallavan.pool.model.bean.MinerManagerGroupBean;
import com.dallavan.pool.model.bean.RecordsBean;
import com.dallavan.pool.model.geetest.GeetestData;
import com.dallavan.pool.model.login.LoginVerifyBody;
import com.dallavan.pool.model.login.SignVerifyStatusBody;
import com.dallavan.pool.model.register.SignUpBody;
import com.dallavan.pool.model.wallet.BalanceTotalLegal;
import com.dallavan.pool.model.withdraw.BalanceInfo;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Retrofit service of the Rx screens ({@link ApiClient}, {@code HttpClient}, {@code RxHelper},
 * {@code HttpRequestManager}). Paths are those of the same operations in {@link PoolApi}.
 */
public interface ApiService {

    @GET("/res/common/geetest")
    Observable<HttpResult<GeetestData>> getGeetestData();

    @GET("/res/account/origin/user")
    Observable<HttpResult<LoginData>> getUserInfo();

    @GET("/res/wallet/balance/total")
    Observable<HttpResult<BalanceTotalLegal>> getBalanceTotalLegal();

    @GET("/res/wallet/balance")
    Observable<HttpResult<List<BalanceInfo>>> balancesInfo(@Query("coins") String coins);

    @GET("/res/common/country/code")
    Observable<HttpResult<CountryCodeData>> getCountryCodes();

    @GET("/res/pool/{coin}/worker/group")
    Observable<HttpResult<List<MinerManagerGroupBean>>> getMinerGroups(@Path("coin") String coin);

    @GET("/res/setting/{business}")
    Observable<HttpResult<List<JsonObject>>> getObservers(@Path("business") String business);

    @GET("/res/wallet/{business}/history")
    Observable<HttpResult<RecordsBean>> getRecords(@Path("business") String business, @Query("coin") String coin,
                                                   @Query("limit") int limit, @Query("page") int page);

    @DELETE("/res/wallet/withdraw/{withdraw_id}")
    Observable<HttpResult<Object>> cancelWithdraw(@Path("withdraw_id") String withdrawId);

    @DELETE("/res/leverage/position/order")
    Observable<HttpResult<JsonObject>> cancelLeverOrder(@Query("order_id") String orderId);

    @POST("/res/account/signin/verify")
    Observable<HttpResult<LoginData>> loginVerify(@Body LoginVerifyBody body);

    @POST("/res/account/signup")
    Observable<HttpResult<LoginData>> signUp(@Body SignUpBody body);

    @PUT("/res/setting/signin/verify/status")
    Observable<HttpResult<Object>> updateSignVerifyStatus(@Body SignVerifyStatusBody body);

    @POST("/res/setting/coupon")
    Observable<HttpResult<Object>> useCoupon(@Body JsonObject json);
}
