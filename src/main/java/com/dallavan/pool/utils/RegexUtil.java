/*
 * Static validators that test a string against fixed regular expressions. Each method returns
 * false for null or empty input before compiling its pattern. Each uses matches(), so the whole
 * string must fit the pattern, not just part of it. Patterns are compiled again on every call.
 */
package com.dallavan.pool.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * An optional leading plus, then 1 to 16 digits: "+12345" passes, while "123-45" and a
     * 17-digit string fail.
     */
    private static final String REGEX_PHONE_NUMBER = "^\\+?\\d{1,16}$";
    private static final String REGEX_EMAIL = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$";
    private static final String REGEX_NUMBER = "^[0-9]*$";

    public static boolean isAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }

        // 4 to 30 ASCII letters or digits: "abc1" passes, "abc" and "ab_12" fail.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{4,30}$");
        return p.matcher(account).matches();
    }

    public static boolean isLoginPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }

        // \w already covers letters, digits and underscore; the length must be 10 to 30 characters
        // drawn from those and $@!%*#?&, so "password12" passes and "pass word12" fails.
        Pattern p = Pattern.compile("^[\\w_$@!%*#?&]{10,30}$");
        return p.matcher(pwd).matches();
    }

    public static boolean isPayPwd(String payPwd) {
        if (TextUtils.isEmpty(payPwd)) {
            return false;
        }

        // Exactly six digits: "123456" passes, "12345" and "12345a" fail.
        Pattern p = Pattern.compile("^\\d{6}$");
        return p.matcher(payPwd).matches();
    }

    /**
     * validate a string made of digits only
     */
    public static boolean isNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }

        // The * would accept an empty match, but empty input was already rejected, so at least one
        // digit is needed.
        Pattern p = Pattern.compile("^[0-9]*$");
        return p.matcher(num).matches();
    }


    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        Pattern p = Pattern.compile(REGEX_PHONE_NUMBER);
        return p.matcher(phone).matches();
    }

    public static boolean isEmailAddress(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        Pattern p = Pattern.compile(REGEX_EMAIL);
        return p.matcher(email).matches();
    }

    public static boolean isTrustDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // matches() needs the whole input to fit. The name must be the label just before the
        // last one: the first form allows one or two labels before it, and the second none.
        String regex = "([a-zA-Z0-9][-a-zA-Z0-9]{0,62}\\.)?[a-zA-Z0-9][-a-zA-Z0-9]*\\.exampledomain\\." +
                "[a-zA-Z0-9][-a-zA-Z0-9]*";
        String regex2 = "exampledomain\\.[a-zA-Z0-9][-a-zA-Z0-9]*";
        Matcher matcher = Pattern.compile(regex).matcher(domain);
        Matcher matcher2 = Pattern.compile(regex2).matcher(domain);
        // "exampledomain.com" passes through the second form and "x.exampledomain.com" through the
        // first, but "exampledomain.co.uk" fails both because the last label may not contain a
        // dot.
        return matcher.matches() || matcher2.matches();
    }
}
