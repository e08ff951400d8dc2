/*
 * Carries one upgrade notice: a download URL, a platform, a build number, version text, a
 * description and an upgrade level, plus three String constants for the level.
 */
package com.dallavan.pool.model;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {
    /** 版本升级级别 (upgrade_level) */
    public final static String NONE = "none";
    /**
     * The level field is a plain String, so it has to be matched against these constants with
     * equals. Nothing here stops other values from being stored.
     */
    public final static String NOTICE = "notice";
    public final static String FORCE = "force";

    private String download_url;
    private String platform;
    /**
     * Unlike the other fields this is an int, so a build that was never set reads as 0 rather than
     * null.
     */
    private int upgrade_build;
    private String upgrade_desc;
    private String upgrade_level;
    private String upgrade_version;

    public String getDownload_url() {
        return download_url;
    }

    public String getPlatform() {
        return platform;
    }

    public int getUpgrade_build() {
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

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUpgrade_build(int upgrade_build) {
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
}
