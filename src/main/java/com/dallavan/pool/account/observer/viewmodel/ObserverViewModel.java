/*
 * Drives observer management: loading sub-accounts, creating an observer and then setting its
 * permissions or coins, renaming favourites, and deleting observers, links and favourites. Each
 * method builds ApiService through HttpClient, applies RxSchedulers transformers, and reports
 * through the inherited load state plus one of four LiveData fields. Creation is chained, so
 * addObserver's success calls updateAuthority, which reaches updateObserver. Requests using
 * handleRawResult check HttpResult.getCode() themselves, treat 0 as success, and route any other
 * code into their own onError.
 */
package com.dallavan.pool.account.observer.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseViewModel;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.rx.RxSchedulers;
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.ChangeUserBean;
import com.dallavan.pool.model.observer.AddObserverBody;
import com.dallavan.pool.model.observer.ObserverAuthorityBody;
import com.dallavan.pool.model.observer.ObserverBean;
import com.dallavan.pool.model.observer.ObserverFavouritesBean;
import com.dallavan.pool.utils.log.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 观察者ViewModel
 */
public final class ObserverViewModel extends BaseViewModel {

    /**
     * 子账户列表
     */
    private MutableLiveData<List<ChangeUserBean>> subAccounts = new MutableLiveData<>();

    /**
     * Receives an ObserverBean only after updateObserver gets code 0, carrying the open_auth or
     * open_coins already written onto it; addObserver never posts here directly.
     */
    private MutableLiveData<ObserverBean> observerLiveData = new MutableLiveData<>();

    /**
     * 观察者收藏
     */
    private MutableLiveData<ObserverFavouritesBean> favouritesLiveData = new MutableLiveData<>();

    /**
     * Shared by deleteObserver, deleteExternalFavourite and deleteFavourite: true on code 0, false
     * on any error or other code, so a listener cannot tell which delete a value answers.
     */
    private MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();

    /**
     * 加载子账户列表
     */
    public final void loadSubAccounts() {
        // LOADDING is posted first, and one of the callbacks later replaces it with LOADED or
        // FAIL.
        getLoadState().postValue(LoadState.LOADDING.getValue());
        ApiService service = HttpClient.create(ApiService.class);
        // handleResult lets onNext receive the list itself; the false argument is passed to
        // getSubAccountList unchanged.
        SimpleObserver<List<ChangeUserBean>> observer = service.getSubAccountList(false)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SimpleObserver<List<ChangeUserBean>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(List<ChangeUserBean> changeUserBeans) {
                        getLoadState().postValue(LoadState.LOADED.getValue());
                        LogUtils.log("ObserverViewModel", "获取子账户列表数据请求成功：" + changeUserBeans);
                        subAccounts.postValue(changeUserBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getLoadState().postValue(LoadState.FAIL.getValue());
                        String message = e.getMessage();
                        // An error without a message posts only FAIL, with no toast.
                        if (message != null) {
                            showToast(message);
                        }
                    }
                });
        // subscribeWith returns the given SimpleObserver, and the cast relies on it also being a
        // Disposable.
        addDisposable((Disposable) observer);
    }

    /**
     * Creates an observer and, on success, immediately sends its permissions, because open_auth is
     * not part of the creation body and is applied only through updateAuthority afterwards. The
     * load state therefore goes LOADDING, LOADED, LOADDING again, then LOADED or FAIL.
     */
    public final void addObserver(String operateToken, String user_id, String remark, String verify_type, String verify_code,
                            boolean favourite, ArrayList<String> open_auth) {
        getLoadState().postValue(LoadState.LOADDING.getValue());
        AddObserverBody addObserverBody = null;
        // With favourite true the body is built without user_id, and otherwise user_id is
        // included. For example, favourite=false with user_id "u1" sends the six-argument form
        // carrying "u1", while favourite=true drops any user_id passed in.
        if (favourite) {
            addObserverBody = new AddObserverBody(operateToken, remark, verify_type, verify_code, favourite);
        } else {
            addObserverBody = new AddObserverBody(operateToken, remark, verify_type, verify_code, favourite, user_id);
        }
        ApiService service = HttpClient.create(ApiService.class);
        SimpleObserver<ObserverBean> observer = service.addObserver(addObserverBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new SimpleObserver<ObserverBean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(ObserverBean observerBean) {
                        getLoadState().postValue(LoadState.LOADED.getValue());
                        LogUtils.log("ObserverViewModel", "添加观察者数据请求成功：" + observerBean);
                        // The permission request starts only from this callback, so if creation
                        // fails nothing further is sent and observerLiveData gets no value.
                        updateAuthority(observerBean, open_auth);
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
     * Copies open_auth into a JSONArray in the same order. open_auth must not be null because its
     * size is read directly, and an empty list yields the text [].
     */
    public final void updateAuthority(final ObserverBean observerBean, ArrayList<String> open_auth) {
        final JSONArray jsonArrayOpenAuth = new JSONArray();
        for (int i = 0, size = open_auth.size(); i < size; i++) {
            jsonArrayOpenAuth.put(open_auth.get(i));
        }
        updateOpenAuth(observerBean, open_auth, jsonArrayOpenAuth);
    }

    /**
     * The list is written onto the bean in place before any reply arrives. The request then sends
     * the bean id with the array text, so a list of "a" and "b" is sent as ["a","b"].
     */
    private void updateOpenAuth(final ObserverBean observer, ArrayList<String> openAuth,
                               JSONArray jsonArrayOpenAuth) {
        observer.setOpen_auth(openAuth);
        updateObserver(observer, new ObserverAuthorityBody(observer.getId(), jsonArrayOpenAuth.toString()));
    }

    /**
     * Sets open_coins on the bean in place, then resends the permission list already on the bean
     * together with the new coin list. Each list is serialized as JSON array text and sent in the
     * three-argument ObserverAuthorityBody. getOpen_auth() must return a non-null list.
     */
    public final void updateOpenCoins(final ObserverBean observerBean, ArrayList<String> open_coins) {
        observerBean.setOpen_coins(open_coins);
        List<String> openAuth = observerBean.getOpen_auth();
        JSONArray jsonArrayOpenAuth = new JSONArray();
        for (int i = 0, size = openAuth.size(); i < size; i++) {
            jsonArrayOpenAuth.put(openAuth.get(i));
        }
        JSONArray jsonArrayOpenCoins = new JSONArray();
        for (String openCoin : open_coins) {
            jsonArrayOpenCoins.put(openCoin);
        }
        updateObserver(observerBean, new ObserverAuthorityBody(observerBean.getId(), jsonArrayOpenAuth.toString(),
                jsonArrayOpenCoins.toString()));
    }

    /**
     * 更新观察者
     */
    private void updateObserver(final ObserverBean observer, ObserverAuthorityBody observerAuthorityBody) {
        // This is the shared sender for updateOpenAuth and updateOpenCoins, and the observer
        // argument is used only to post into observerLiveData after a code 0 reply.
        getLoadState().postValue(LoadState.LOADDING.getValue());
        ApiService service = HttpClient.create(ApiService.class);
        // handleRawResult passes the whole HttpResult through, so success has to be decided here
        // from its code.
        SimpleObserver<HttpResult<?>> resultObserver = service.updateObserverAuthority(observerAuthorityBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleRawResult())
                .subscribeWith(new SimpleObserver<HttpResult<?>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(HttpResult<?> result) {
                        LogUtils.log("ObserverViewModel", "更新观察者数据请求成功：" + result);
                        // Only code 0 counts as success. Any other code becomes a Throwable with
                        // the server message and goes to onError, giving the same FAIL state and
                        // toast as a transport error.
                        if (result.getCode() == 0) {
                            getLoadState().postValue(LoadState.LOADED.getValue());
                            observerLiveData.postValue(observer);
                        } else {
                            onError(new Throwable(result.getMessage()));
                        }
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
        addDisposable((Disposable) resultObserver);
    }

    /**
     * 修改外链收藏备注名
     */
    public final void updateFavouriteRemark(ObserverFavouritesBean observerFavouritesBean, String newRemark) {
        // The new remark is written onto the bean before sending because the bean itself is the
        // request body; oldRemark is kept so onError can put it back.
        getLoadState().postValue(LoadState.LOADDING.getValue());
        String oldRemark = observerFavouritesBean.getRemark();
        observerFavouritesBean.setRemark(newRemark);
        ApiService service = HttpClient.create(ApiService.class);
        // Sent through updateObserverLinkRemark, while renameFavourite below runs the same flow
        // through updateObserverFavouritesRemark.
        SimpleObserver<HttpResult<?>> observer = service.updateObserverLinkRemark(observerFavouritesBean)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleRawResult())
                .subscribeWith(new SimpleObserver<HttpResult<?>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(HttpResult<?> result) {
                        LogUtils.log("ObserverViewModel", "修改观察者外链收藏备注名请求成功：" + result);
                        if (result.getCode() == 0) {
                            // Success toasts a fixed string resource and posts the bean, now
                            // holding newRemark, to favouritesLiveData.
                            showToast(R.string.modify_success);
                            getLoadState().postValue(LoadState.LOADED.getValue());
                            favouritesLiveData.postValue(observerFavouritesBean);
                        } else {
                            onError(new Throwable(result.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The old remark is restored and the bean reposted so a bound view shows
                        // the previous name again. This runs for transport errors and, through
                        // onNext, for nonzero codes.
                        observerFavouritesBean.setRemark(oldRemark);
                        favouritesLiveData.postValue(observerFavouritesBean);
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
     * 修改收藏备注名
     */
    public final void renameFavourite(ObserverFavouritesBean observerFavouritesBean, String newRemark) {
        // Uses the same in-place update as updateFavouriteRemark: set newRemark, send the bean as
        // the body, and restore oldRemark on failure. Both methods post into the same
        // favouritesLiveData.
        getLoadState().postValue(LoadState.LOADDING.getValue());
        String oldRemark = observerFavouritesBean.getRemark();
        observerFavouritesBean.setRemark(newRemark);
        ApiService service = HttpClient.create(ApiService.class);
        SimpleObserver<HttpResult<?>> observer = service.updateObserverFavouritesRemark(observerFavouritesBean)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleRawResult())
                .subscribeWith(new SimpleObserver<HttpResult<?>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(HttpResult<?> result) {
                        LogUtils.log("ObserverViewModel", "修改观察者收藏备注名请求成功：" + result);
                        if (result.getCode() == 0) {
                            showToast(R.string.modify_success);
                            getLoadState().postValue(LoadState.LOADED.getValue());
                            favouritesLiveData.postValue(observerFavouritesBean);
                        } else {
                            onError(new Throwable(result.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The restore undoes the setRemark above, keeping the caller's bean
                        // consistent with the server after a failure.
                        observerFavouritesBean.setRemark(oldRemark);
                        favouritesLiveData.postValue(observerFavouritesBean);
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
     * 删除观察者
     */
    public final void deleteObserver(String id, String userId) {
        // Deletes by id and userId. No LOADDING is posted before this request, so the load state
        // changes only when a reply arrives.
        ApiService service = HttpClient.create(ApiService.class);
        SimpleObserver<HttpResult<?>> observer = service.deleteObserver(id, userId)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleRawResult())
                .subscribeWith(new SimpleObserver<HttpResult<?>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(HttpResult<?> result) {
                        LogUtils.log("ObserverViewModel", "删除观察者请求成功：" + result);
                        if (result.getCode() == 0) {
                            // On success the server's own message is toasted rather than a fixed
                            // string resource.
                            showToast(result.getMessage());
                            getLoadState().postValue(LoadState.LOADED.getValue());
                            deleteResult.postValue(true);
                        } else {
                            onError(new Throwable(result.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // deleteResult gets false for both transport errors and nonzero codes,
                        // since both paths reach this handler.
                        deleteResult.postValue(false);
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
     * 删除外链收藏
     */
    public final void deleteExternalFavourite(String id) {
        // Follows the same flow as deleteObserver with only a link id, sent through
        // deleteObserverLink, and the outcome goes to the shared deleteResult.
        ApiService service = HttpClient.create(ApiService.class);
        SimpleObserver<HttpResult<?>> observer = service.deleteObserverLink(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleRawResult())
                .subscribeWith(new SimpleObserver<HttpResult<?>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(HttpResult<?> result) {
                        LogUtils.log("ObserverViewModel", "删除观察者外链收藏请求成功：" + result);
                        if (result.getCode() == 0) {
                            showToast(result.getMessage());
                            getLoadState().postValue(LoadState.LOADED.getValue());
                            deleteResult.postValue(true);
                        } else {
                            onError(new Throwable(result.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        deleteResult.postValue(false);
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
     * 删除收藏
     */
    public final void deleteFavourite(String id) {
        // Follows the same flow again through deleteObserverFavourites, so all three deletes
        // report through deleteResult and the load state alike.
        ApiService service = HttpClient.create(ApiService.class);
        SimpleObserver<HttpResult<?>> observer = service.deleteObserverFavourites(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleRawResult())
                .subscribeWith(new SimpleObserver<HttpResult<?>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(HttpResult<?> result) {
                        LogUtils.log("ObserverViewModel", "删除观察者收藏请求成功：" + result);
                        if (result.getCode() == 0) {
                            showToast(result.getMessage());
                            getLoadState().postValue(LoadState.LOADED.getValue());
                            deleteResult.postValue(true);
                        } else {
                            onError(new Throwable(result.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        deleteResult.postValue(false);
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
     * These getters return the mutable holders themselves, not read-only LiveData views.
     */
    public final MutableLiveData<List<ChangeUserBean>> getSubAccounts() {
        return subAccounts;
    }

    public final MutableLiveData<Boolean> getDeleteResult() {
        return deleteResult;
    }

    public final MutableLiveData<ObserverBean> getObserverLiveData() {
        return observerLiveData;
    }

    public final MutableLiveData<ObserverFavouritesBean> getFavouritesLiveData() {
        return favouritesLiveData;
    }
}
