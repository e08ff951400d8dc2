/*
 * Read-only accessors for an account user's profile message in protobuf lite style. Each text
 * field has both a String getter and a ByteString getter for the same value, and there are also
 * boolean flags and a long registration time.
 */
package com.dallavan.pool.model.account;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface UserInfoOrBuilder extends MessageLiteOrBuilder {
    String getAccount();

    ByteString getAccountBytes();

    String getAccountType();

    ByteString getAccountTypeBytes();

    String getCountryCode();

    ByteString getCountryCodeBytes();

    String getEmail();

    ByteString getEmailBytes();

    String getEmailMasked();

    ByteString getEmailMaskedBytes();

    boolean getEmailVerified();

    boolean getHasPaymentPassword();

    boolean getHasPhishingCode();

    boolean getHasTotpAuth();

    String getId();

    ByteString getIdBytes();

    boolean getIsPaymentVerify();

    boolean getIsSigninVerify();

    String getLang();

    ByteString getLangBytes();

    String getMobile();

    ByteString getMobileBytes();

    String getMobileMasked();

    ByteString getMobileMaskedBytes();

    /**
     * Returned as a raw long; this interface does not fix its unit or epoch.
     */
    long getRegisterTime();
}
