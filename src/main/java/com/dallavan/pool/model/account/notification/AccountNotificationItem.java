/*
 * Holds one account's notification settings: an account, an id, lists of email and mobile targets,
 * and a remind interval. Each field has a getter and a setter. Fields start as empty strings or
 * empty lists, and every setter rejects null before storing, so through this class's members no
 * field is ever null. The class is Serializable, so an instance can be written out whole with its
 * two lists.
 */
package com.dallavan.pool.model.account.notification;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AccountNotificationItem implements Serializable {


    private String account = "";
    private String           id      = "";
    /**
     * The getters return these lists themselves, not copies, so adding to a returned list changes
     * the stored settings.
     */
    private List<String> notice_emails    = new ArrayList<String>();
    private List<String> notice_mobiles    = new ArrayList<String>();
    private String           remind_interval           = "";

    public final String getAccount() {
        return account;
    }

    public final String getId() {
        return id;
    }

    public final List<String> getNotice_emails() {
        return notice_emails;
    }

    public final List<String> getNotice_mobiles() {
        return notice_mobiles;
    }

    public final String getRemind_interval() {
        return remind_interval;
    }

    public final void setAccount(String account) {
        // Throws when account is null, which keeps the non-null default in place. The same check
        // guards each setter below.
        Intrinsics.checkNotNullParameter(account, "<set-?>");
        this.account = account;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setNotice_emails(List<String> notice_emails) {
        Intrinsics.checkNotNullParameter(notice_emails, "<set-?>");
        this.notice_emails = notice_emails;
    }

    public final void setNotice_mobiles(List<String> notice_mobiles) {
        Intrinsics.checkNotNullParameter(notice_mobiles, "<set-?>");
        this.notice_mobiles = notice_mobiles;
    }

    public final void setRemind_interval(String remind_interval) {
        Intrinsics.checkNotNullParameter(remind_interval, "<set-?>");
        this.remind_interval = remind_interval;
    }
}
