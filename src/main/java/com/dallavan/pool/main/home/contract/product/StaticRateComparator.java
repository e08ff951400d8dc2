/*
 * Orders contract terms by their static profit rate and ranks terms that have no rate lowest;
 * ContractProductFragment uses it to pick each product's highest-rate term.
 */
package com.dallavan.pool.main.home.contract.product;

import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.model.cloudmining.ContractProductItem;

import java.util.Comparator;

public final class StaticRateComparator implements Comparator<ContractProductItem.Term> {
    /**
     * The constructor is package-private, so only classes in this package can create instances.
     */
    StaticRateComparator() {
    }

    /**
     * Null terms and null rates sort lowest. Equal rates, or two null rates, compare as 0.
     */
    @Override
    public int compare(ContractProductItem.Term o1, ContractProductItem.Term o2) {
        boolean null1 = (o1 != null ? o1.getStatic_profit_rate() : null) == null;
        boolean null2 = (o2 != null ? o2.getStatic_profit_rate() : null) == null;
        if (null1) {
            return null2 ? 0 : -1;  // o1 < o2
        }
        if (null2) {
            return 1;
        }
        int c = NumberUtils.compare(o1.getStatic_profit_rate(), o2.getStatic_profit_rate());
        // Reduces any result of NumberUtils.compare to -1, 0 or 1.
        return c > 0 ? 1 : (c < 0 ? -1 : 0);
    }
}
