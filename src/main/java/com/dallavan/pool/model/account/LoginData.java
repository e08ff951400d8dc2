/*
 * Holds a serializable, mutable snapshot of an account's profile flags, contact details and
 * tokens, and maps it to and from UserInfo. build copies fifteen profile fields out of a UserInfo
 * into a new instance. update starts from an existing UserInfo's builder and overwrites those same
 * fifteen fields from a LoginData, turning null or empty strings into "". The three token fields
 * travel through neither path and are filled only by their setters, yet equals, hashCode and
 * toString cover all eighteen fields, tokens included.
 */
package com.dallavan.pool.model.account;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class LoginData implements Serializable {
    private String account;
    private String account_type;
    private String country_code;
    private String email;
    private String email_masked;
    private boolean email_verified;
    private boolean has_payment_password;
    private boolean has_totp_auth;
    private String id;
    private boolean is_payment_verify;
    private boolean is_signin_verify;
    private String lang;
    private String mobile;
    private String mobile_masked;
    /**
     * token, setup_2fa_token and verify_email_token are not parameters of the fifteen-argument
     * constructor and are not read by build or update, so they stay null unless their setters are
     * called.
     */
    private String token;
    private String setup_2fa_token;
    private String verify_email_token;
    /**
     * Copied unchanged in both directions with no unit conversion; reads 0 when never set.
     */
    private long register_time;

    /**
     * Leaves every string null, every flag false and register_time 0.
     */
    public LoginData() {
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so null and "" both come
     * back as "" and any other value, such as "en", passes through unchanged; update relies on
     * this so no builder setter is handed null.
     */
    private String safeProtobufValue(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Reads nothing from the receiver, so it can be called on any instance; a null userInfo yields
     * null rather than an exception, and the new object's three token fields are null.
     */
    public LoginData build(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        return new LoginData(userInfo.getAccount(), userInfo.getAccountType(), userInfo.getCountryCode(), userInfo.getEmail(),
                userInfo.getEmailMasked(), userInfo.getEmailVerified(), userInfo.getHasPaymentPassword(), userInfo.getHasTotpAuth(),
                userInfo.getId(), userInfo.getIsPaymentVerify(), userInfo.getIsSigninVerify(), userInfo.getLang(),
                userInfo.getMobile(), userInfo.getMobileMasked(), userInfo.getRegisterTime());
    }

    /**
     * Compares the five flags and register_time by value and the twelve strings with
     * Objects.equals, so two nulls count as equal; it must stay in step with hashCode, which
     * hashes the same eighteen fields.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        LoginData loginData = (LoginData) object;
        return email_verified == loginData.email_verified && has_payment_password == loginData.has_payment_password && has_totp_auth == loginData
                .has_totp_auth && is_payment_verify == loginData.is_payment_verify && is_signin_verify == loginData.is_signin_verify && Objects.equals(
                account, loginData.account) && Objects.equals(account_type, loginData.account_type) && Objects.equals(country_code, loginData.country_code)
                && Objects.equals(email, loginData.email) && Objects.equals(email_masked, loginData.email_masked) && Objects.equals(id, loginData.id)
                && Objects.equals(lang, loginData.lang) && Objects.equals(mobile, loginData.mobile) && Objects.equals(mobile_masked,
                loginData.mobile_masked) && Objects.equals(token, loginData.token) && Objects.equals(setup_2fa_token, loginData.setup_2fa_token)
                && Objects.equals(verify_email_token, loginData.verify_email_token)
                && Long.valueOf(register_time).equals(Long.valueOf(loginData.register_time));
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getEmail() {
        return email;
    }

    public String getEmail_masked() {
        return email_masked;
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_masked() {
        return mobile_masked;
    }

    public long getRegister_time() {
        return register_time;
    }

    public String getSetup_2fa_token() {
        return setup_2fa_token;
    }

    public String getToken() {
        return token;
    }

    public String getVerify_email_token() {
        return verify_email_token;
    }

    /**
     * Hashes exactly the fields equals compares, so equal instances always produce equal hashes;
     * changing the field set of one method without the other breaks lookups when instances are
     * used as map keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(account, account_type, country_code, email, email_masked, email_verified, has_payment_password, has_totp_auth, id,
                is_payment_verify, is_signin_verify, lang, mobile, mobile_masked, token, setup_2fa_token, verify_email_token, register_time);
    }

    public boolean isEmail_verified() {
        return email_verified;
    }

    public boolean isHas_payment_password() {
        return has_payment_password;
    }

    public boolean isHas_totp_auth() {
        return has_totp_auth;
    }

    public boolean isIs_payment_verify() {
        return is_payment_verify;
    }

    public boolean isIs_signin_verify() {
        return is_signin_verify;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_masked(String email_masked) {
        this.email_masked = email_masked;
    }

    public void setEmail_verified(boolean email_verified) {
        this.email_verified = email_verified;
    }

    public void setHas_payment_password(boolean has_payment_password) {
        this.has_payment_password = has_payment_password;
    }

    public void setHas_totp_auth(boolean has_totp_auth) {
        this.has_totp_auth = has_totp_auth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_payment_verify(boolean is_payment_verify) {
        this.is_payment_verify = is_payment_verify;
    }

    public void setIs_signin_verify(boolean is_signin_verify) {
        this.is_signin_verify = is_signin_verify;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_masked(String mobile_masked) {
        this.mobile_masked = mobile_masked;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public void setSetup_2fa_token(String setup_2fa_token) {
        this.setup_2fa_token = setup_2fa_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerify_email_token(String verify_email_token) {
        this.verify_email_token = verify_email_token;
    }

    /**
     * Prints all eighteen fields, tokens included, quoting string values and also wrapping the
     * numeric register_time in single quotes; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "LoginData{account='" + account + '\'' + ", account_type='" + account_type + '\'' + ", country_code='" + country_code + '\'' + ", email='"
                + email + '\'' + ", email_masked='" + email_masked + '\'' + ", email_verified=" + email_verified + ", has_payment_password="
                + has_payment_password + ", has_totp_auth=" + has_totp_auth + ", id='" + id + '\'' + ", is_payment_verify=" + is_payment_verify
                + ", is_signin_verify=" + is_signin_verify + ", lang='" + lang + '\'' + ", mobile='" + mobile + '\'' + ", mobile_masked='" + mobile_masked
                + '\'' + ", token='" + token + '\'' + ", setup_2fa_token='" + setup_2fa_token + '\'' + ", verify_email_token='" + verify_email_token + '\''
                + ", register_time='" + register_time + '\'' + '}';
    }

    /**
     * Ignores the receiver's own fields and reads only the loginData argument. Starting from
     * userInfo.toBuilder() means any UserInfo field not set in this chain keeps its current value,
     * and the builder is returned unbuilt, leaving build() to the caller. Both arguments must be
     * non-null, since toBuilder and the getters are called on them directly.
     */
    public UserInfo.Builder update(UserInfo userInfo, LoginData loginData) {
        // Each string goes through safeProtobufValue, so a missing value replaces the old one
        // instead of keeping it: if userInfo holds mobile "x" and loginData.getMobile() is null,
        // the builder ends with mobile "". Flags and register_time are copied directly.
        return userInfo.toBuilder().setAccount(safeProtobufValue(loginData.getAccount())).setAccountType(safeProtobufValue(loginData.getAccount_type()))
                .setCountryCode(safeProtobufValue(loginData.getCountry_code())).setEmail(safeProtobufValue(loginData.getEmail()))
                .setEmailMasked(safeProtobufValue(loginData.getEmail_masked())).setEmailVerified(loginData.isEmail_verified())
                .setHasPaymentPassword(loginData.isHas_payment_password()).setHasTotpAuth(loginData.isHas_totp_auth())
                .setId(safeProtobufValue(loginData.getId())).setIsPaymentVerify(loginData.isIs_payment_verify())
                .setIsSigninVerify(loginData.isIs_signin_verify()).setLang(safeProtobufValue(loginData.getLang()))
                .setMobile(safeProtobufValue(loginData.getMobile())).setMobileMasked(safeProtobufValue(loginData.getMobile_masked()))
                .setRegisterTime(loginData.getRegister_time());
    }

    /**
     * Takes the fifteen profile fields in the same order build passes them; the three token fields
     * are left null.
     */
    public LoginData(String account, String account_type, String country_code, String email, String email_masked, boolean email_verified,
                     boolean has_payment_password, boolean has_totp_auth, String id, boolean is_payment_verify,
                     boolean is_signin_verify, String lang, String mobile, String mobile_masked, long register_time) {
        this.account = account;
        this.account_type = account_type;
        this.country_code = country_code;
        this.email = email;
        this.email_masked = email_masked;
        this.email_verified = email_verified;
        this.has_payment_password = has_payment_password;
        this.has_totp_auth = has_totp_auth;
        this.id = id;
        this.is_payment_verify = is_payment_verify;
        this.is_signin_verify = is_signin_verify;
        this.lang = lang;
        this.mobile = mobile;
        this.mobile_masked = mobile_masked;
        this.register_time = register_time;
    }
}
