/*
 * Request body that carries only a group name, set once in the constructor.
 */
package com.dallavan.pool.model.minergroup;

public class AddGroupBody {
    private String group_name;

    public AddGroupBody(String group_name) {
        this.group_name = group_name;
    }

}
