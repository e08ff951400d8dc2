/*
 * A view attaches, then each load or switch call builds a request through ApiClient and hands it
 * to one of two shared subscribers: loadAccounts serves both account lists and changeAccount
 * serves both switches. The only state is the attached view. It is read again when each reply
 * arrives, not captured when the request starts, so attachView must come before any call whose
 * result should be shown. A reply with code 0 and non-null data goes to the matching view
 * callback; every other reply, and every error, becomes a toast.
 */
package com.dallavan.pool.account;

import com.google.gson.JsonObject;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.AccountUserBean;
import com.dallavan.pool.model.bean.ChangeUserBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the account lists of {@link AccountContract.AccountView} and switches the session to a
 * chosen account. Replies that come after {@link #detachView()} are dropped.
 */
public class AccountPresenter {
    /**
     * Null until attachView and again after detachView; every callback checks it before use.
     */
    private AccountContract.AccountView view;

    public void attachView(AccountContract.AccountView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadMyAccounts(int page) {
        // Own accounts are requested with account type "main" for the given page.
        loadAccounts(ApiClient.getInstance().getAccountRows("main", page), false);
    }

    public void loadDelegateAccounts(int page) {
        loadAccounts(ApiClient.getInstance().getDelegateAccountRows(page), true);
    }

    public void changeMyAccount(AccountUserBean accountUserBean) {
        // Both switch methods end in the same PUT /res/account/user carrying the account's id;
        // only the method name differs.
        changeAccount(ApiClient.getInstance().putChangeUser(accountUserBean.getId()), accountUserBean);
    }

    public void changeDelegateAccount(AccountUserBean accountUserBean) {
        changeAccount(ApiClient.getInstance().putChangeDelegateUser(accountUserBean.getId()), accountUserBean);
    }

    private void loadAccounts(Observable<HttpResult<List<JsonObject>>> request, final boolean delegate) {
        request.subscribe(new HttpSubscriber<HttpResult<List<JsonObject>>>() {
            @Override
            public void onNext(HttpResult<List<JsonObject>> result) {
                // A null envelope is dropped with no toast.
                if (view == null || result == null) {
                    return;
                }
                // Success needs both code 0 and non-null data; code 0 with null data still shows
                // the server's message.
                if (result.getCode() != 0 || result.getData() == null) {
                    view.showToast(result.getMessage());
                } else if (delegate) {
                    view.onDelegateAccountsLoaded(result.getData());
                } else {
                    view.onMyAccountsLoaded(result.getData());
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException e) {
                if (view != null) {
                    view.showToast(e.getMessage());
                }
            }
        });
    }

    private void changeAccount(Observable<HttpResult<ChangeUserBean>> request, final AccountUserBean accountUserBean) {
        request.subscribe(new HttpSubscriber<HttpResult<ChangeUserBean>>() {
            @Override
            public void onNext(HttpResult<ChangeUserBean> result) {
                if (view == null || result == null) {
                    return;
                }
                if (result.getCode() == 0 && result.getData() != null) {
                    // The chosen bean travels with the server's reply so the view knows which
                    // account it switched to.
                    view.onAccountChanged(result.getData(), accountUserBean);
                } else {
                    view.showToast(result.getMessage());
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException e) {
                if (view != null) {
                    view.showToast(e.getMessage());
                }
            }
        });
    }
}
