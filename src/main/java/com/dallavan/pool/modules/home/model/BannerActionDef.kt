package com.dallavan.pool.modules.home.model

/**
 * banner点击动作
 */
object BannerActionDef {
    //跳app原生页面
    const val GO_PAGE = "go_page"
    //跳站外页面
    const val GO_H5 = "go_h5"
    //切换App底部Tab
    const val SWITCH_TAB = "switch_tab"
}
