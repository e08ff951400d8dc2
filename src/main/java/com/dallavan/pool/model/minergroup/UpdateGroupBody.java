/*
 * Request body naming a group by id together with its new name; both values are set once in the
 * constructor.
 */
package com.dallavan.pool.model.minergroup;

public class UpdateGroupBody {
    private String group_id;
    private String group_name;

    public UpdateGroupBody(String group_id, String group_name) {
        this.group_id = group_id;
        this.group_name = group_name;
    }
}
