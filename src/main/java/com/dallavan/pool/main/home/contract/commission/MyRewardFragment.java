/*
 * Loads the user's referral summary over HTTP and shows the invited-friend count and reward amount
 * in two text views. Both the first load and a retry show the progress state and call
 * requestReferData. Its observer switches the fragment to content on a zero result code. On a
 * non-zero code or a failed request it switches to the network-error state and toasts the message.
 */
package com.dallavan.pool.main.home.contract.commission;

import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.base.BaseTabFragment;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.cloudmining.refer.Refer;
import com.dallavan.pool.utils.ToastUtil;

import java.util.HashMap;

public final class MyRewardFragment extends BaseTabFragment {
    @Override
    protected int getContentLayoutId() {
        return 2131493071;
    }

    @Override
    protected void loadData() {
        showProgress();
        requestReferData();
    }

    @Override
    protected void onRetryLoadData() {
        showProgress();
        requestReferData();
    }

    private void requestReferData() {
        HttpClient.create(ApiService.class)
                .getRefer()
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<Refer>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<Refer> t) {
                        // Only code 0 counts as success; any other code surfaces the server's
                        // message and the retry screen.
                        if (t.getCode() == 0) {
                            Refer refer = t.getData();
                            bindRefer(refer);
                            showContent();
                        } else {
                            ToastUtil.showToast(t.getMessage());
                            showNetError();
                        }
                    }

                    @Override
                    protected void onFailure(ExceptionHandler.ApiException e) {
                        showNetError();
                        // When no exception object is given, null is passed as the toast text.
                        ToastUtil.showToast(e != null ? e.getMessage() : null);
                    }
                });
    }

    private void bindRefer(Refer refer) {
        // With null data the labels keep their layout defaults, yet the caller still switches to
        // the content state.
        if (refer == null) {
            return;
        }
        TextView textView = mRootView.findViewById(R.id.tx_invite_friends_count);
        textView.setText(refer.getRefer_count());

        TextView textView1 = mRootView.findViewById(R.id.tx_invite_rewards);
        textView1.setText(refer.getReward_amount());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private HashMap findViewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
