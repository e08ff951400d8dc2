/*
 * Holds emails, mobiles and an interval as three strings, all set by the constructor and
 * changeable later.
 */
package com.dallavan.pool.model.arithnotice;

public class UpdateNoticeBody {
    private String emails;
    private String interval;
    private String mobiles;

    /**
     * Parameters come as emails, mobiles, interval, which is not the field order, so interval is
     * the third argument.
     */
    public UpdateNoticeBody(String emails, String mobiles, String interval) {
        this.emails = emails;
        this.interval = interval;
        this.mobiles = mobiles;
    }

    public String getEmails() {
        return emails;
    }

    public String getInterval() {
        return interval;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

}
