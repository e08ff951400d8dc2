/*
 * Pairs a ChangeUserBean with a selected CoinBean so both can be passed as one object; the
 * two-argument constructor sets both at once.
 */
package com.dallavan.pool.model.home;

import com.dallavan.pool.model.CoinBean;
import com.dallavan.pool.model.bean.ChangeUserBean;

public class LeverChangeAccountData {
    private ChangeUserBean changeUserBean;
    private CoinBean  selectedCoinData;

    /**
     * Leaves both references null; set them through the setters before anyone reads them.
     */
    public LeverChangeAccountData() {
    }

    public ChangeUserBean getChangeUserBean() {
        return changeUserBean;
    }

    public CoinBean getSelectedCoinData() {
        return selectedCoinData;
    }

    public void setChangeUserBean(ChangeUserBean changeUserBean) {
        this.changeUserBean = changeUserBean;
    }

    public void setSelectedCoinData(CoinBean selectedCoinData) {
        this.selectedCoinData = selectedCoinData;
    }

    public LeverChangeAccountData(ChangeUserBean changeUserBean, CoinBean selectedCoinData) {
        this.changeUserBean = changeUserBean;
        this.selectedCoinData = selectedCoinData;
    }
}
