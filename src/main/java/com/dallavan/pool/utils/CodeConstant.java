/*
 * Numeric result codes that callers compare against a response's getCode(). CODE_OK (0) marks
 * success, which CommonInfoUtil checks before using the data; the other values name specific
 * verification, registration and transaction cases.
 */
package com.dallavan.pool.utils;

public interface CodeConstant {

    int CODE_OK = 0;
    // 2步验证
    int CODE_2FA = 3001;
    // 无效token,需要重新登录
    int CODE_UNAUTHORIZED = 401;
    /**
     * 需要2FA,但是又没有传递2FA code
     */
    int CODE_NEED_2FA = 3004;
    // 需要验证邮箱
    int VERIFY_EMAIL = 3005;
    // 需要验证google验证码
    int GOOGLE_CAPTCHA_ERROR = 4014;
    int CODE_GEETEST = 4001;
    int CAPTCHA_ERROR = 4002;
    // 需要email验证码
    int EMAIL_CAPTCHA_ERROR = 4003;
    // 邮箱已注册
    int EMAIL_REGISTERED = 3014;
    // 电话已存在
    int PHONE_REGISTERED = 3016;
    int SMS_CAPTCHA_ERROR = 4023;
    int CODE_RESET_PWD_NOT_SUPPORT_NEW = 3043;
    int CODE_RESET_PWD_NEED_SUBMIT_APPLY = 3044;

    int CODE_TX_ACCELERATE_IN_QUEUE = 13004;
    int CODE_TX_ACCELERATE_CONFIRMED = 13007;
    int CODE_TX_ACCELERATE_PRICE_CHANGED = 13012;
}
