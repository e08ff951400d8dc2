/*
 * Holds one page of miner items together with paging counters, and offers string constants for
 * sort keys, sort order and activity status. The getters and setters only store and return values,
 * so nothing here checks that curr_page, total_page and has_next agree with each other.
 */
package com.dallavan.pool.model.minergroup;

import java.util.List;

public class MinerData {

    public static final String SORT_BY_NAME = "name";

    public final static String SORT_ORDER_ASC = "asc";
    public final static String SORT_ORDER_DESC = "desc";

    /**
     * The status sort key is the string last_active, the same text as MinerItem's last_active
     * field name.
     */
    public final static String SORT_BY_STATUS = "last_active";
    /**
     * The compute sort key is recent_hashrate, the same text as MinerItem's recent_hashrate field
     * name.
     */
    public final static String SORT_BY_COMPUTE = "recent_hashrate";

    public final static String ACTIVE = "active";
    public final static String UNACTIVE = "unactive";

    private int count;
    private int curr_page;
    /**
     * Stays null until setData runs, so code iterating over getData() must handle null.
     */
    private List<MinerItem> data;
    private boolean has_next;
    private int total;
    private int total_page;
    public int getCount() {
        return count;
    }

    public int getCurr_page() {
        return curr_page;
    }

    public List<MinerItem> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public boolean isHas_next() {
        return has_next;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurr_page(int curr_page) {
        this.curr_page = curr_page;
    }

    public void setData(List<MinerItem> data) {
        this.data = data;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
