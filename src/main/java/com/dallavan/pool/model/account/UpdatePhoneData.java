/*
 * Holds a country code and a mobile number as two separate Strings. There is no constructor of its
 * own, so both start null.
 */
package com.dallavan.pool.model.account;

public class UpdatePhoneData {
    private String country_code;

    private String mobile;



    public String getCountry_code () {
        return country_code;
    }



    public String getMobile () {
        return mobile;
    }




    public void setCountry_code (String country_code) {
        this.country_code = country_code;
    }



    public void setMobile (String mobile) {
        this.mobile = mobile;
    }

}
