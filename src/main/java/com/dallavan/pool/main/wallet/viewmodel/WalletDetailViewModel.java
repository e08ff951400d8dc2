/*
 * Drives a wallet detail screen: it loads one coin's balance and the full address list, and sends
 * updates to the minimal payment and to automatic withdrawal. Each request is built from
 * ApiService through HttpClient, passed through RxSchedulers transformers, and subscribed with a
 * SimpleObserver that reports progress on the base class's load state, shows toasts on errors and
 * posts results into LiveData fields for the screen to observe. loadBalance and loadAddresses
 * cooperate through the balanceLoaded and addressLoaded flags, so the second one to succeed posts
 * SUCCESS. Every subscription is registered through addDisposable.
 */
package com.dallavan.pool.main.wallet.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseViewModel;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.rx.RxSchedulers;
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.wallet.AutoWithdrawBody;
import com.dallavan.pool.model.wallet.BalanceDetailBean;
import com.dallavan.pool.model.wallet.MinimalPaymentBody;
import com.dallavan.pool.model.withdraw.AddressInfo;
import com.dallavan.pool.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WalletDetailViewModel extends BaseViewModel {
   private final String tag = "WalletDetailViewModel";
   /**
    * Latest balance detail, posted by loadBalance on success.
    */
   private MutableLiveData<BalanceDetailBean> balanceData = new MutableLiveData<>();
   /**
    * Raw result of setAutoWithdraw, forwarded without checking its code so the observer decides
    * how to read it.
    */
   private MutableLiveData<HttpResult<?>> httpResultData = new MutableLiveData<>();
   private MutableLiveData<List<AddressInfo>> addressData = new MutableLiveData<>();
   /**
    * Receives the minimal payment string passed to updateMinimalPayment, and only after the server
    * answers with code 0.
    */
   private MutableLiveData<String> minimalPaymentData = new MutableLiveData<>();
   /**
    * Both flags start as false in the constructor. Each load sets its own flag back to false when
    * it starts, so SUCCESS waits for both responses of the current load.
    */
   private MutableLiveData<Boolean> balanceLoaded;
   private MutableLiveData<Boolean> addressLoaded;

   public final void updateMinimalPayment(String coin, String minimalPayment) {
      Intrinsics.checkParameterIsNotNull(coin, "coin");
      Intrinsics.checkParameterIsNotNull(minimalPayment, "minimal_payment");
      // LOADDING is posted before the request; onNext later posts LOADED and onError posts FAIL
      // instead.
      this.getLoadState().postValue(BaseViewModel.LoadState.LOADDING.getValue());
      MinimalPaymentBody body = new MinimalPaymentBody(coin, minimalPayment);
      Observer observer = HttpClient.create(ApiService.class).updateMinimalPayment(body).compose(RxSchedulers.ioToMain()).compose(RxSchedulers.checkResult()).subscribeWith(new SimpleObserver<HttpResult<?>>() {
         @Override
         @SuppressLint(
            value = {"CheckResult"}
         )
         public void onNext(HttpResult<?> result) {
            Intrinsics.checkParameterIsNotNull(result, "t");
            LogUtils.Companion.d(WalletDetailViewModel.this.getTag(), "修改起付金额请求成功：" + result);
            // Code 0 counts as success: the value the caller passed in, not one read from the
            // response, is published, and a toast from a string resource confirms it. Any other
            // code shows the server's message, which must be non-null or the check below throws.
            if (result.getCode() == 0) {
               WalletDetailViewModel.this.getMinimalPayment().postValue(minimalPayment);
               WalletDetailViewModel.this.showToast(2131756216);
            } else {
               WalletDetailViewModel model = WalletDetailViewModel.this;
               String message = result.getMessage();
               Intrinsics.checkExpressionValueIsNotNull(message, "t.message");
               model.showToast(message);
            }

            // Posted in both branches, so a non-zero code still ends loading as LOADED rather than
            // FAIL.
            WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.LOADED.getValue());
         }

         @Override
         public void onError(Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "e");
            WalletDetailViewModel.this.showToast(error.toString());
            WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.FAIL.getValue());
         }
      });
      // subscribeWith returns the observer it was given, so the cast registers this SimpleObserver
      // itself with addDisposable.
      Intrinsics.checkExpressionValueIsNotNull(observer, "HttpRequestManager.creat…     }\n                })");
      this.addDisposable((Disposable) observer);
   }

   public final void setAutoWithdraw(String coin, String withdrawAddress, boolean enabled) {
      Intrinsics.checkParameterIsNotNull(coin, "coin");
      Intrinsics.checkParameterIsNotNull(withdrawAddress, "withdrawAddress");
      this.getLoadState().postValue(BaseViewModel.LoadState.LOADDING.getValue());
      AutoWithdrawBody body = new AutoWithdrawBody(coin, withdrawAddress, enabled);
      Observer observer = HttpClient.create(ApiService.class).setAutoWithdraw(body).compose(RxSchedulers.ioToMain()).compose(RxSchedulers.checkResult()).subscribeWith(new SimpleObserver<HttpResult<?>>() {
         @Override
         @SuppressLint(
            value = {"CheckResult"}
         )
         public void onNext(HttpResult<?> result) {
            Intrinsics.checkParameterIsNotNull(result, "t");
            // Unlike updateMinimalPayment, no code check happens here: LOADED is posted first and
            // the whole result is handed on through httpResult.
            WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.LOADED.getValue());
            LogUtils.Companion.d(WalletDetailViewModel.this.getTag(), "打开/关闭自动提现据请求成功：" + result);
            WalletDetailViewModel.this.getHttpResult().postValue(result);
         }

         @Override
         public void onError(Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "e");
            WalletDetailViewModel.this.showToast(error.toString());
            WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.FAIL.getValue());
         }
      });
      Intrinsics.checkExpressionValueIsNotNull(observer, "HttpRequestManager.creat…     }\n                })");
      this.addDisposable((Disposable) observer);
   }

   public final MutableLiveData<List<AddressInfo>> getAddressList() {
      return this.addressData;
   }

   public final void loadBalance(String coin) {
      Intrinsics.checkParameterIsNotNull(coin, "coin");
      this.getBalanceLoaded().postValue(false);
      // Uses the page-level SHOW_PAGE_LOADDING state, the same one loadAddresses posts, rather
      // than LOADDING.
      this.getLoadState().postValue(BaseViewModel.LoadState.SHOW_PAGE_LOADDING.getValue());
      // unwrapResult makes onNext receive the BalanceDetailBean itself instead of the HttpResult
      // wrapper.
      Observer observer = HttpClient.create(ApiService.class).getBalanceDetail(coin).compose(RxSchedulers.ioToMain()).compose(RxSchedulers.unwrapResult()).subscribeWith(new SimpleObserver<BalanceDetailBean>() {
         @Override
         @SuppressLint(
            value = {"CheckResult"}
         )
         public void onNext(BalanceDetailBean balance) {
            Intrinsics.checkParameterIsNotNull(balance, "t");
            // setValue, unlike postValue, takes effect at once, so the check below already sees
            // this flag as true; LiveData requires it to be called on the main thread.
            WalletDetailViewModel.this.getBalanceLoaded().setValue(true);
            // the page counts as loaded only once both the balance and the addresses have arrived
            if (Intrinsics.areEqual(WalletDetailViewModel.this.getBalanceLoaded().getValue(), true) && Intrinsics.areEqual(WalletDetailViewModel.this.getAddressLoaded().getValue(), true)) {
               // If the address list arrived first, addressLoaded is true and SUCCESS is posted
               // here; if it is still pending, nothing is posted and the address callback posts
               // SUCCESS when it arrives.
               WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.SUCCESS.getValue());
            }

            LogUtils.Companion.d(WalletDetailViewModel.this.getTag(), "钱包余额数据请求成功：" + balance);
            // The balance is posted whether or not SUCCESS was reached.
            WalletDetailViewModel.this.getBalance().postValue(balance);
         }

         @Override
         public void onError(Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "e");
            // A failed balance request leaves balanceLoaded false, so a later address success
            // posts no SUCCESS for this load.
            WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.SHOWERROR.getValue());
            String message = error.getMessage();
            // Errors without a message show the error state but no toast.
            if (message != null) {
               WalletDetailViewModel.this.showToast(message);
            }

         }
      });
      Intrinsics.checkExpressionValueIsNotNull(observer, "HttpRequestManager.creat…     }\n                })");
      this.addDisposable((Disposable) observer);
   }

   public final void loadAddresses() {
      // Same flag handshake as loadBalance, with the two flags' roles swapped.
      this.getAddressLoaded().postValue(false);
      this.getLoadState().postValue(BaseViewModel.LoadState.SHOW_PAGE_LOADDING.getValue());
      Observer observer = HttpClient.create(ApiService.class).getAllAddresses().compose(RxSchedulers.ioToMain()).compose(RxSchedulers.unwrapResult()).subscribeWith(new SimpleObserver<List<AddressInfo>>() {
         @Override
         @SuppressLint(
            value = {"CheckResult"}
         )
         public void onNext(List<AddressInfo> addresses) {
            Intrinsics.checkParameterIsNotNull(addresses, "t");
            WalletDetailViewModel.this.getAddressLoaded().setValue(true);
            // Mirrors the check in loadBalance: whichever response arrives second finds both flags
            // true and posts SUCCESS.
            if (Intrinsics.areEqual(WalletDetailViewModel.this.getBalanceLoaded().getValue(), true) && Intrinsics.areEqual(WalletDetailViewModel.this.getAddressLoaded().getValue(), true)) {
               WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.SUCCESS.getValue());
            }

            LogUtils.Companion.d(WalletDetailViewModel.this.getTag(), "地址信息，所有币种数据请求成功：" + addresses.toString());
            WalletDetailViewModel.this.getAddressList().postValue(addresses);
         }

         @Override
         public void onError(Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "e");
            // A failed address request leaves addressLoaded false, so a later balance success
            // posts no SUCCESS for this load.
            WalletDetailViewModel.this.getLoadState().postValue(BaseViewModel.LoadState.SHOWERROR.getValue());
            String message = error.getMessage();
            if (message != null) {
               WalletDetailViewModel.this.showToast(message);
            }

         }
      });
      Intrinsics.checkExpressionValueIsNotNull(observer, "HttpRequestManager.creat…     }\n                })");
      this.addDisposable((Disposable) observer);
   }

   public final MutableLiveData<Boolean> getAddressLoaded() {
      return this.addressLoaded;
   }

   public final MutableLiveData<BalanceDetailBean> getBalance() {
      return this.balanceData;
   }

   public final MutableLiveData<Boolean> getBalanceLoaded() {
      return this.balanceLoaded;
   }

   /**
    * Tag passed to every debug log written by the request callbacks.
    */
   public final String getTag() {
      return this.tag;
   }

   public final MutableLiveData<String> getMinimalPayment() {
      return this.minimalPaymentData;
   }

   public final MutableLiveData<HttpResult<?>> getHttpResult() {
      return this.httpResultData;
   }

   public WalletDetailViewModel() {
      // One shared false value seeds both flags. They report whether each request has delivered
      // since its latest load began.
      Boolean notLoaded = false;
      this.balanceLoaded = new MutableLiveData<>(notLoaded);
      this.addressLoaded = new MutableLiveData<>(notLoaded);
   }
}
