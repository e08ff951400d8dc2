package com.dallavan.pool.config

import com.dallavan.pool.R
import com.dallavan.pool.core.common.AppModule

/**
 * Help and H5 page addresses opened in WebActivity, and the app's own deep-link scheme and host.
 * The pages are on the web host ([ResourceUrls.h5Domain]); the scheme and host are the
 * router_scheme / router_host strings that LinkInfo reads too.
 */
object HelpUrls {

    val POOL_SCHEME: String
        get() = AppModule.provideContext().getString(R.string.router_scheme)

    val POOL_HOST: String
        get() = AppModule.provideContext().getString(R.string.router_host)

    val SCHEME: String
        get() = POOL_SCHEME

    val AUTHORITY: String
        get() = POOL_HOST

    val scheme: String
        get() = POOL_SCHEME

    val host: String
        get() = POOL_HOST

    // 推荐返佣
    val URL_REFER_REWARD = ResourceUrls.h5Domain + "/refer"
    val REFER_REWARD_URL = URL_REFER_REWARD

    // 大使计划
    val URL_AMBASSADOR = ResourceUrls.h5Domain + "/ambassador"

    // "我的" 顶部菜单：菜单 id 即要打开的页面
    val MENU_URL_PRIMARY = URL_REFER_REWARD
    val MENU_URL_SECONDARY = URL_AMBASSADOR

    // 代理推荐
    val AGENT = ResourceUrls.h5Domain + "/agent-refer"

    // 博客
    val BLOG_URL = ResourceUrls.h5Domain + "/blog"

    // 数据统计
    val DATA_STATISTICS_URL = ResourceUrls.h5Domain + "/statistics"

    // 关于我们
    val ABOUT_DALLAVAN = ResourceUrls.h5Domain + "/mobile/about"

    // 注册服务协议
    val S_SUPPORT_TERMS = ResourceUrls.h5Domain + "/agreement"

    // 忘记交易密码
    val forgetPayPwd = ResourceUrls.h5Domain + "/reset?type=payment"
    val GOOGLE_VERIFY_SET_PAY = forgetPayPwd

    // 谷歌验证丢失 / 如何更换谷歌
    val googleCode = ResourceUrls.h5Domain + "/reset?type=ga"
    val I_LOST_GOOGLE_VERIFY = googleCode
    val LOST_GOOGLE_AUTH_URL = googleCode
    val GOOGLE_CODE_HELP_URL = googleCode
    val VERIFY_CODE_HELP = googleCode

    // 手机验证丢失 / 如何更换手机号
    val smsCode = ResourceUrls.h5Domain + "/reset?type=mobile"
    val I_LOST_SMS_VERIFY = smsCode
    val LOST_SMS_AUTH_URL = smsCode
    val SMS_CODE_HELP_URL = smsCode

    // 修改密码: info type, token, error type, email
    val URL_RESET_PWD_SUBMIT_APPLY =
        ResourceUrls.h5Domain + "/reset?type=password&info_type=%1\$s&token=%2\$s&error_type=%3\$s&email=%4\$s&business=apply"
}
