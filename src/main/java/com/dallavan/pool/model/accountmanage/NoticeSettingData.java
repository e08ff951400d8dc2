/*
 * Holds a float rate string, an on/off flag and a list of notice emails. An instance starts empty
 * and is filled only through its setters.
 */
package com.dallavan.pool.model.accountmanage;

import java.util.List;

public class NoticeSettingData {
    private String float_rate;
    private boolean is_on;
    /**
     * Stays null until setNotice_emails runs. getNotice_emails returns the stored list itself, so
     * changes made through it show here.
     */
    private List<String> notice_emails;

    public NoticeSettingData() {
    }

    public String getFloat_rate() {
        return float_rate;
    }

    public List<String> getNotice_emails() {
        return notice_emails;
    }

    public boolean isIs_on() {
        return is_on;
    }

    public void setFloat_rate(String float_rate) {
        this.float_rate = float_rate;
    }

    public void setIs_on(boolean is_on) {
        this.is_on = is_on;
    }

    public void setNotice_emails(List<String> notice_emails) {
        this.notice_emails = notice_emails;
    }

}
