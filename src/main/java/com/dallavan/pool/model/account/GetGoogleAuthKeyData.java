/*
 * Groups three Strings (qrcode, token and totp_key) with plain getters and setters and no checks.
 * The class has no constructor of its own, so an instance starts empty with all three null and is
 * filled through the setters.
 */
package com.dallavan.pool.model.account;

public class GetGoogleAuthKeyData {
    private String qrcode;

    private String token;

    private String totp_key;


    public String getQrcode () {
        return qrcode;
    }



    public String getToken () {
        return token;
    }



    public String getTotp_key () {
        return totp_key;
    }




    public void setQrcode (String qrcode) {
        this.qrcode = qrcode;
    }



    public void setToken (String token) {
        this.token = token;
    }



    public void setTotp_key (String totp_key) {
        this.totp_key = totp_key;
    }
}
