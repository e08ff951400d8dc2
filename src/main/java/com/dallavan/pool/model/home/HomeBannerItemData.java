/*
 * Describes one home banner entry: three image strings, one for each locale suffix in the field
 * names, an int index, an action type string and a parameter string. There is no constructor, so
 * each field keeps its default (null strings, index 0) until a setter runs, and the getters return
 * only what was stored.
 */
package com.dallavan.pool.model.home;

public class HomeBannerItemData {

    private String image_en_US;
    private String image_zh_Hans_CN;
    private String image_zh_Hant_HK;
    /**
     * Defaults to 0 when never set, so an entry whose index was never set cannot be told apart
     * from one set to 0.
     */
    private int index;
    /**
     * Spelled actoin_type, and the getter and setter names follow that same spelling.
     */
    private String actoin_type;
    private String param;

    public String getActoin_type() {
        return actoin_type;
    }

    public String getImage_en_US() {
        return image_en_US;
    }

    public String getImage_zh_Hans_CN() {
        return image_zh_Hans_CN;
    }

    public String getImage_zh_Hant_HK() {
        return image_zh_Hant_HK;
    }

    public int getIndex() {
        return index;
    }

    public String getParam() {
        return param;
    }

    public void setActoin_type(String actoin_type) {
        this.actoin_type = actoin_type;
    }

    public void setImage_en_US(String image_en_US) {
        this.image_en_US = image_en_US;
    }

    public void setImage_zh_Hans_CN(String image_zh_Hans_CN) {
        this.image_zh_Hans_CN = image_zh_Hans_CN;
    }

    public void setImage_zh_Hant_HK(String image_zh_Hant_HK) {
        this.image_zh_Hant_HK = image_zh_Hant_HK;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
