/*
 * Holds the router link constants: scheme and host taken from string resources, path names, query
 * parameter keys, and web page addresses. Most addresses are built on ResourceUrls.h5Domain. Some
 * addresses carry positional placeholders of the %1$s form, meant to be filled by string
 * formatting. Interface fields are static and final, so each concatenated address keeps the
 * h5Domain value read when the interface is initialized.
 */
package com.dallavan.pool.base.hybrid.link;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.AppModule;

import com.dallavan.pool.config.ResourceUrls;
public interface LinkInfo {

    /**
     * These resource lookups run when the interface is initialized. That happens on the first read
     * of any field that is not a compile-time constant, and the context from AppModule must be
     * ready by then.
     */
    String SCHEME = AppModule.provideContext().getString(R.string.router_scheme);
    String HOST = AppModule.provideContext().getString(R.string.router_host);

    /**
     * Plain string literals like this are compile-time constants inlined where used, so reading
     * them does not trigger the resource lookups above.
     */
    String PATH_BRIDGE_LINK = "bridgeLink";
    String PARAM_CLASS = "class";
    String PARAM_PACKAGE = "package";
    String PARAM_URL = "url";
    String PARAM_HTML = "html";
    String PARAM_PARAMS = "params";
    String PARAM_ACTION = "action";
    String PARAM_URI = "uri";
    String PARAM_INTENT_FLAG = "intentFlag";

    String PATH_H5PAGE = "h5page";

    // 推荐奖励
    String URL_AGENT = ResourceUrls.h5Domain + "/agent-refer";
    // 杠杆说明
    String URL_LEVER_DESCRIBE = ResourceUrls.h5Domain + "/finance/hedging-tutorial";
    // 杠杆开通协议
    String URL_LEVER_OPEN_AGREEMENT = ResourceUrls.h5Domain + "/finance/hedging-terms";
    // 关于加速
    String URL_ABOUT_ACCELERATE = ResourceUrls.h5Domain + "/tools/about-accelerator";
    // 币加速详情
    String URL_BTC_ACCELERATE_DETAIL = "https://explorer.coinex.com/btc/tx/%1$s";
    // 博客
    String URL_BLOG = ResourceUrls.h5Domain + "/blog";
    // 关于我们
    String URL_ABOUT = ResourceUrls.h5Domain + "/mobile/about";
    /**
     * This address and the next are absolute and do not depend on h5Domain.
     */
    String GOOGLE_AUTHENTICATOR_APP_URL =
            "https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2";
    String ALLOW_CONTRACT_URL =
            "https://etherscan.io/token/0xdac17f958d2ee523a2206206994597c13d831ec7";
    // 推荐返佣说明
    String URL_REFER_REWARD = ResourceUrls.h5Domain + "/refer";
    // 大使计划
    String URL_AMBASSADOR = ResourceUrls.h5Domain + "/ambassador";
    // 忘记交易密码
    String URL_FORGET_PAY_PWD = ResourceUrls.h5Domain + "/reset?type=payment";
    // 如何更换谷歌
    String URL_GOOGLE_GUIDE = ResourceUrls.h5Domain + "/reset?type=ga";
    // 如何更换手机号
    String URL_PHONE_GUIDE = ResourceUrls.h5Domain + "/reset?type=mobile";
    // 提币帮助
    String URL_WITHDRAW_HELP = ResourceUrls.h5Domain + "/help/withdraw";
    // 注册服务协议
    String URL_REGISTER_SERVICE_PROTOCOL = ResourceUrls.h5Domain + "/agreement";
    // 质押说明
    String URL_PLEDGE_DESCRIBE = ResourceUrls.h5Domain + "/finance/loan-tutorial";
    // 质押开通协议
    String URL_PLEDGE_OPEN_AGREEMENT = ResourceUrls.h5Domain + "/finance/loan-terms";
    // 修改密码
    String URL_RESET_PWD_SUBMIT_APPLY =
            ResourceUrls.h5Domain + "/reset?type=password&info_type=%1$s&token=%2$s&error_type=%3$s&email=%4$s&business=apply";
}
