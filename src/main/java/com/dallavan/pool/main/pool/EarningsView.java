package com.dallavan.pool.main.pool;

import android.content.Context;

import com.dallavan.pool.model.bean.EarningsOverviewBean;
import com.dallavan.pool.model.bean.EarningsPPLNSBean;
import com.dallavan.pool.model.bean.EarningsPPSBean;
import com.dallavan.pool.model.bean.EarningsSOLOBean;

/**
 * The earnings screen as EarningsPresenter sees it: one page of each list, with the append flag
 * the load was asked for.
 */
public interface EarningsView {
    void setOverviewData(boolean append, EarningsOverviewBean earningsOverviewBean);

    void setPpsData(boolean append, EarningsPPSBean earningsPPSBean);

    void setPplnsData(boolean append, EarningsPPLNSBean earningsPPLNSBean);

    void setSoloData(boolean append, EarningsSOLOBean earningsSOLOBean);

    void showLoading();

    void hideLoading();

    void showError(String msg);

    Context getContext();
}
