/*
 * Holds a set of advertising and upgrade settings as a Realm-managed object. Each private field is
 * a persisted String reached only through its getter and setter, and nothing here validates or
 * converts a value. The class declares no constructor, so Java supplies the no-argument one.
 */
package com.dallavan.pool.model;

import io.realm.RealmObject;

/**
 * Extends RealmObject. Every value here is a String, including upgrade_build, whereas AppUpdateInfo keeps
 * upgrade_build as an int, so numeric comparisons need parsing first.
 */
public class AppSetting extends RealmObject {

    /**
     * The ad start and end times are free text with no enforced format, so any comparison against
     * the current time must parse them first.
     */
    private String ad_end_time;
    private String ad_start_time;
    private String ad_url;
    private String download_url;
    /**
     * Because upgrade_build is text, comparing values as strings puts "12" before "9", since '1'
     * sorts before '9'.
     */
    private String upgrade_build;
    private String upgrade_desc;
    private String upgrade_level;
    private String upgrade_version;

    public String getAd_end_time() {
        return ad_end_time;
    }

    public String getAd_start_time() {
        return ad_start_time;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getUpgrade_build() {
        return upgrade_build;
    }

    public String getUpgrade_desc() {
        return upgrade_desc;
    }

    public String getUpgrade_level() {
        return upgrade_level;
    }

    public String getUpgrade_version() {
        return upgrade_version;
    }

    public void setAd_end_time(String ad_end_time) {
        this.ad_end_time = ad_end_time;
    }

    public void setAd_start_time(String ad_start_time) {
        this.ad_start_time = ad_start_time;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setUpgrade_build(String upgrade_build) {
        this.upgrade_build = upgrade_build;
    }

    public void setUpgrade_desc(String upgrade_desc) {
        this.upgrade_desc = upgrade_desc;
    }

    public void setUpgrade_level(String upgrade_level) {
        this.upgrade_level = upgrade_level;
    }

    public void setUpgrade_version(String upgrade_version) {
        this.upgrade_version = upgrade_version;
    }

    @Override
    public String toString() {
        // The text lists six fields: ad_end_time, ad_start_time, ad_url, download_url,
        // upgrade_desc and upgrade_level. It does not print upgrade_build or upgrade_version, so a
        // log of this object does not show which build it refers to.
        return "AppSetting{" +
                "ad_end_time='" + ad_end_time + '\'' +
                ", ad_start_time='" + ad_start_time + '\'' +
                ", ad_url='" + ad_url + '\'' +
                ", download_url='" + download_url + '\'' +
                ", upgrade_desc='" + upgrade_desc + '\'' +
                ", upgrade_level='" + upgrade_level + '\'' +
                '}';
    }
}
