/*
 * Sends requests that add an observer link favourite, either from a ready-made JsonObject or from
 * a url and remark wrapped in AddObserverFavouritesBody, and publishes the saved
 * ObserverFavouritesBean through one LiveData. Both methods follow the same path. They post
 * LOADDING to the inherited load state, build ApiService through HttpClient and apply the
 * RxSchedulers transformers. On success they post LOADED and the bean; on failure they post FAIL
 * and toast the error text.
 */
package com.dallavan.pool.account.observer.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseViewModel;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.rx.RxSchedulers;
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver;
import com.dallavan.pool.model.observer.AddObserverFavouritesBody;
import com.dallavan.pool.model.observer.ObserverFavouritesBean;
import com.dallavan.pool.utils.log.LogUtils;

import io.reactivex.disposables.Disposable;

/**
 * 添加观察者外链ViewModel
 */
public final class AddObserverFavouritesViewModel extends BaseViewModel {
    /**
     * 观察者外链收藏
     */
    private MutableLiveData<ObserverFavouritesBean> favourites = new MutableLiveData<>();

    /**
     * 通过JsonObject导入外链
     */
    public final void addFavouritesByJson(JsonObject jsonObject) {
        // LOADDING is posted before the request, so the load state reads as busy until a callback
        // replaces it with LOADED or FAIL.
        getLoadState().postValue(LoadState.LOADDING.getValue());
        ApiService service = HttpClient.create(ApiService.class);
        // handleResult lets the subscriber receive the ObserverFavouritesBean itself rather than a
        // wrapped HttpResult, so no result code is checked here.
        SimpleObserver<ObserverFavouritesBean> observer = service.addObserverLink(jsonObject)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SimpleObserver<ObserverFavouritesBean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(ObserverFavouritesBean favourites) {
                        getLoadState().postValue(LoadState.LOADED.getValue());
                        LogUtils.log("AddObserverFavouritesViewModel", "添加观察者外链数据请求成功：" + favourites);
                        // The qualified this is needed because the onNext parameter shadows the
                        // field of the same name.
                        AddObserverFavouritesViewModel.this.favourites.postValue(favourites);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getLoadState().postValue(LoadState.FAIL.getValue());
                        String message = e.getMessage();
                        // A Throwable can carry a null message, and in that case only FAIL is
                        // posted and no toast appears.
                        if (message != null) {
                            showToast(message);
                        }
                    }
                });
        // subscribeWith returns the same SimpleObserver it was given, and the cast works only
        // because SimpleObserver is also a Disposable.
        addDisposable((Disposable) observer);
    }

    /**
     * 添加外链收藏
     */
    public final void addFavourites(String url, String remark) {
        getLoadState().postValue(LoadState.LOADDING.getValue());
        ApiService service = HttpClient.create(ApiService.class);
        // The flow matches addFavouritesByJson, but this request goes through
        // addObserverFavourites. Its result lands in the same favourites LiveData, so an observer
        // of getFavourites cannot tell which method produced a value.
        SimpleObserver<ObserverFavouritesBean> observer = service.addObserverFavourites(new AddObserverFavouritesBody(url, remark))
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SimpleObserver<ObserverFavouritesBean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(ObserverFavouritesBean favourites) {
                        getLoadState().postValue(LoadState.LOADED.getValue());
                        LogUtils.log("AddObserverFavouritesViewModel", "添加观察者收藏数据请求成功：" + favourites);
                        AddObserverFavouritesViewModel.this.favourites.postValue(favourites);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getLoadState().postValue(LoadState.FAIL.getValue());
                        String message = e.getMessage();
                        if (message != null) {
                            showToast(message);
                        }
                    }
                });
        addDisposable((Disposable) observer);
    }

    /**
     * Returns the mutable holder itself, so callers can both observe it and post into it.
     */
    public final MutableLiveData<ObserverFavouritesBean> getFavourites() {
        return favourites;
    }
}
