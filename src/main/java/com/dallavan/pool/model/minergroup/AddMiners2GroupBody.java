/*
 * Carries three strings, coin, group id and worker ids, set together by the constructor and
 * replaceable through setters.
 */
package com.dallavan.pool.model.minergroup;

public class AddMiners2GroupBody {

    /**
     * coin : {{coin}}
     * group_id : {{group_id}}
     * worker_ids : [{{worker_id}},{{worker_id2}}]
     */

    private String coin;
    private String group_id;
    /**
     * A single String although the comment above shows a list, so several worker ids have to
     * arrive already combined into one string; nothing here splits or joins them.
     */
    private String worker_ids;

    public AddMiners2GroupBody(String coin, String group_id, String worker_ids) {
        this.coin = coin;
        this.group_id = group_id;
        this.worker_ids = worker_ids;
    }

    public String getCoin() {
        return coin;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getWorker_ids() {
        return worker_ids;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setWorker_ids(String worker_ids) {
        this.worker_ids = worker_ids;
    }
}
