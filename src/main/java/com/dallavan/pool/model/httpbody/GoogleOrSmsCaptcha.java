/*
 * Pairs a sequence string with a validation code string; both are given at construction and can be
 * replaced later through the setters.
 */
package com.dallavan.pool.model.httpbody;

public class GoogleOrSmsCaptcha {

    private String sequence;
    private String validate_code;

    /**
     * No argument checks: null or empty values are stored as given.
     */
    public GoogleOrSmsCaptcha(String sequence, String validate_code) {
        this.sequence = sequence;
        this.validate_code = validate_code;
    }

    public String getSequence() {
        return sequence;
    }

    public String getValidate_code() {
        return validate_code;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setValidate_code(String validate_code) {
        this.validate_code = validate_code;
    }
}
