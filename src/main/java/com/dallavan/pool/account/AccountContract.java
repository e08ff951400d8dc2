package com.dallavan.pool.account;

import android.content.Context;

import com.google.gson.JsonObject;
import com.dallavan.pool.model.bean.AccountUserBean;
import com.dallavan.pool.model.bean.ChangeUserBean;

import java.util.List;

/**
 * The older account list screen (AccountActivity) and its AccountPresenter: the presenter loads
 * the user's own and delegated accounts and switches to one; the view shows what comes back.
 */
public interface AccountContract {

    interface AccountView {
        void onMyAccountsLoaded(List<JsonObject> myAccounts);

        void onDelegateAccountsLoaded(List<JsonObject> delegateAccounts);

        /**
         * delegate 0 is one of the user's own accounts, anything else a delegated one.
         */
        void onAccountSelected(int delegate, AccountUserBean accountUserBean);

        void onAccountChanged(ChangeUserBean changeUserBean, AccountUserBean accountUserBean);

        void showToast(String message);

        Context getContext();
    }
}
