/*
 * Holds a float rate, an on/off value and a user id, all as strings set by the constructor and
 * changeable through setters.
 */
package com.dallavan.pool.model.accountmanage;

public class SwitchNoticeBody {
    private String float_rate;
    /**
     * This is a String, unlike the boolean is_on in NoticeSettingData, so callers pass its text
     * form rather than a boolean.
     */
    private String is_on;
    private String user_id;
    public SwitchNoticeBody(String float_rate, String is_on, String user_id) {
        this.float_rate = float_rate;
        this.is_on = is_on;
        this.user_id = user_id;
    }

    public String getFloat_rate() {
        return float_rate;
    }

    public String getIs_on() {
        return is_on;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setFloat_rate(String float_rate) {
        this.float_rate = float_rate;
    }

    public void setIs_on(String is_on) {
        this.is_on = is_on;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
