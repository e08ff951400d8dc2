/*
 * Holds a device id, a platform and a push id, all given to the constructor and readable or
 * replaceable through getters and setters.
 */
package com.dallavan.pool.model.push;

/**
 * device_id String 设备id
 * platform String 系统
 * jpush_id String 极光推送id
 */
public class UserDevice {

    private String device_id;
    private String platform;
    private String jpush_id;

    public UserDevice(String device_id, String platform, String jpush_id) {
        this.device_id = device_id;
        this.platform = platform;
        this.jpush_id = jpush_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getJpush_id() {
        return jpush_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setJpush_id(String jpush_id) {
        this.jpush_id = jpush_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Builds the text from all three fields in single quotes, e.g. UserDevice{device_id='a1',
     * platform='android', jpush_id='x'}; a null field prints as 'null', which looks the same as
     * the literal text null.
     */
    @Override
    public String toString() {
        return "UserDevice{" +
                "device_id='" + device_id + '\'' +
                ", platform='" + platform + '\'' +
                ", jpush_id='" + jpush_id + '\'' +
                '}';
    }
}
