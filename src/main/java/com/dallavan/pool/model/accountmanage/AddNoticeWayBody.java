/*
 * Groups a notice type, a receiver and a user id as strings for one request. The constructor fills
 * all three and setters can change them later.
 */
package com.dallavan.pool.model.accountmanage;

public class AddNoticeWayBody {
    private String notice_type;
    private String receiver;
    private String user_id;

    /**
     * All three parameters are String, so the compiler will not catch arguments given in the wrong
     * order.
     */
    public AddNoticeWayBody(String notice_type, String receiver, String user_id) {
        this.notice_type = notice_type;
        this.receiver = receiver;
        this.user_id = user_id;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
