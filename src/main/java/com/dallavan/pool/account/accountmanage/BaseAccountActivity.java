/*
 * Abstract screen that reads a page index from the intent, requests the matching account rows and
 * leaves the drawing to subclasses. readIntentExtras must have set pageType before requestData
 * runs, because the request uses it to pick an entry of ACCOUNT_TYPES.
 */
package com.dallavan.pool.account.accountmanage;

import com.google.gson.JsonObject;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.utils.ToastUtil;

import java.util.List;

/**
 * Loads the accounts of one kind, chosen by the "page" extra (pageType 0 main, 1 sub, 2
 * delegate), into accountList, subAccountList or delegateList; subclasses then clear their rows
 * (clearAccountViews) and draw the list (populateAccountList).
 */
public abstract class BaseAccountActivity extends BaseNormalActivity {
    /**
     * Indexed by pageType, so pageType must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in requestData.
     */
    private static final String[] ACCOUNT_TYPES = {"main", "sub", "delegate"};

    protected int pageType;
    protected List<JsonObject> accountList;
    protected List<JsonObject> subAccountList;
    protected List<JsonObject> delegateList;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        pageType = getIntent().getIntExtra("page", 0);
    }

    @Override
    protected void requestData() {
        super.requestData();
        ApiClient.getInstance().getAccountRows(ACCOUNT_TYPES[pageType], 1)
                .subscribe(new HttpSubscriber<HttpResult<List<JsonObject>>>(this) {
                    @Override
                    public void onNext(HttpResult<List<JsonObject>> result) {
                        // A finishing activity or a null result is ignored, and a non-zero code
                        // only shows a toast, so the stored lists and views keep their previous
                        // content.
                        if (isFinishing() || result == null) {
                            return;
                        }
                        if (result.getCode() != 0) {
                            ToastUtil.show(result.getMessage());
                            return;
                        }
                        // Any pageType other than 0 or 1 fills delegateList, but only 2 gets this
                        // far, because other values already fail at the array index.
                        if (pageType == 0) {
                            accountList = result.getData();
                        } else if (pageType == 1) {
                            subAccountList = result.getData();
                        } else {
                            delegateList = result.getData();
                        }
                        // Views are cleared before the list is drawn again, so subclasses redraw
                        // from an empty state.
                        clearAccountViews();
                        populateAccountList();
                    }

                    @Override
                    protected void onError(ExceptionHandler.ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    protected abstract void clearAccountViews();

    protected abstract void populateAccountList();
}
