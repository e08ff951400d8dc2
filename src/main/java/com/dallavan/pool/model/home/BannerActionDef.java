/*
 * Source-retained annotation holding string constants for banner actions; the annotation is
 * dropped after compilation and only the constant strings stay usable.
 */
package com.dallavan.pool.model.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BannerActionDef {

    String SWITCH_TAB = "switch_tab";
    /***
     * 打开内部页面
     */
    String GO_PAGE = "go_page";
    /***
     * 打开H5页面
     */
    String GO_H5 = "go_h5";

}
