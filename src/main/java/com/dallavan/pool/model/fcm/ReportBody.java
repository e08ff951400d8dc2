/*
 * Bundles a push id, channel, user id and device info into one body, all set by the constructor
 * and replaceable through setters. Gson's SerializedName makes pushId and userId appear as push_id
 * and user_id in JSON, while channel and info keep their field names.
 */
package com.dallavan.pool.model.fcm;

import com.google.gson.annotations.SerializedName;

public class ReportBody {
    @SerializedName("push_id")
    private String pushId;
    private String channel;
    @SerializedName("user_id")
    private String userId;
    /**
     * DeviceInfo has no import, so it comes from this same package.
     */
    private DeviceInfo info;

    public ReportBody(String pushId, String channel, String userId, DeviceInfo info) {
        this.pushId = pushId;
        this.channel = channel;
        this.userId = userId;
        this.info = info;
    }

    public String getChannel() {
        return channel;
    }

    public DeviceInfo getInfo() {
        return info;
    }

    public String getPushId() {
        return pushId;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
