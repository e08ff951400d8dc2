/*
 * Holds the md5 value and the download address of a JS bundle update as plain strings, filled
 * through setters, with a toString that prints both fields in quotes for logging.
 */
package com.dallavan.pool.rn.model;

/**
 * 服务端下发的下发更新的数据
 */
public class AndroidJsBundleData {
    /**
     * 获取jsbundle的md5值
     */
    private String jsbundle_md5;
    /**
     * 获取 jsbundle 更新包的地址
     */
    private String jsbundle_url;

    public String getJsbundle_md5() {
        return jsbundle_md5;
    }

    public String getJsbundle_url() {
        return jsbundle_url;
    }

    public void setJsbundle_md5(String jsbundle_md5) {
        this.jsbundle_md5 = jsbundle_md5;
    }

    public void setJsbundle_url(String jsbundle_url) {
        this.jsbundle_url = jsbundle_url;
    }

    @Override
    public String toString() {
        return "AndroidJsBundleData{" +
                "jsbundle_md5='" + jsbundle_md5 + '\'' +
                ", jsbundle_url='" + jsbundle_url + '\'' +
                '}';
    }
}
