package com.dallavan.pool.main.home.contract.product;

import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.model.cloudmining.ContractProductItem;

import java.util.Comparator;

public final class StaticRateComparator implements Comparator<ContractProductItem.Term> {
    StaticRateComparator() {
    }

    /**
     * Null terms and null rates sort lowest. This never returns 0, so equal rates give 1 whichever
     * order they are passed in.
     */
    @Override
    public int compare(ContractProductItem.Term o1, ContractProductItem.Term o2) {
        if ((o1 != null ? o1.getStatic_profit_rate() : null) == null) {
            return -1;  // o1 < o2
        }
        if ((o2 != null ? o2.getStatic_profit_rate() : null) == null) {
            return 1;
        }
        return (NumberUtils.compare(o1.getStatic_profit_rate(), o2.getStatic_profit_rate()) >= 0) ? 1 : -1;
    }
}
