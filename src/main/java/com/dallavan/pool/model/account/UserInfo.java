package com.dallavan.pool.model.account;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 用户信息
 */
public final class UserInfo extends
    GeneratedMessageLite<UserInfo, UserInfo.Builder> implements
    UserInfoOrBuilder {
  private UserInfo() {
    account_ = "";
    accountType_ = "";
    countryCode_ = "";
    email_ = "";
    emailMasked_ = "";
    lang_ = "";
    mobile_ = "";
    mobileMasked_ = "";
    id_ = "";
  }
  /**
   * 用户名
   *
   * <code>string account = 1;</code>
   */
  public static final int ACCOUNT_FIELD_NUMBER = 1;
  private String account_;
  /**
   * 用户名
   *
   * <code>string account = 1;</code>
   */
  public String getAccount() {
    return account_;
  }
  /**
   * 用户名
   *
   * <code>string account = 1;</code>
   */
  public ByteString
      getAccountBytes() {
    return ByteString.copyFromUtf8(account_);
  }
  /**
   * 用户名
   *
   * <code>string account = 1;</code>
   */
  private void setAccount(
      String value) {
    value.getClass();

    account_ = value;
  }
  /**
   * 用户名
   *
   * <code>string account = 1;</code>
   */
  private void clearAccount() {

    account_ = getDefaultInstance().getAccount();
  }
  /**
   * 用户名
   *
   * <code>string account = 1;</code>
   */
  private void setAccountBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    account_ = value.toStringUtf8();
  }

  /**
   * 账户类型
   *
   * <code>string account_type = 2;</code>
   */
  public static final int ACCOUNT_TYPE_FIELD_NUMBER = 2;
  private String accountType_;
  /**
   * 账户类型
   *
   * <code>string account_type = 2;</code>
   */
  public String getAccountType() {
    return accountType_;
  }
  /**
   * 账户类型
   *
   * <code>string account_type = 2;</code>
   */
  public ByteString
      getAccountTypeBytes() {
    return ByteString.copyFromUtf8(accountType_);
  }
  /**
   * 账户类型
   *
   * <code>string account_type = 2;</code>
   */
  private void setAccountType(
      String value) {
    value.getClass();

    accountType_ = value;
  }
  /**
   * 账户类型
   *
   * <code>string account_type = 2;</code>
   */
  private void clearAccountType() {

    accountType_ = getDefaultInstance().getAccountType();
  }
  /**
   * 账户类型
   *
   * <code>string account_type = 2;</code>
   */
  private void setAccountTypeBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    accountType_ = value.toStringUtf8();
  }

  /**
   * 国家代码
   *
   * <code>string country_code = 3;</code>
   */
  public static final int COUNTRY_CODE_FIELD_NUMBER = 3;
  private String countryCode_;
  /**
   * 国家代码
   *
   * <code>string country_code = 3;</code>
   */
  public String getCountryCode() {
    return countryCode_;
  }
  /**
   * 国家代码
   *
   * <code>string country_code = 3;</code>
   */
  public ByteString
      getCountryCodeBytes() {
    return ByteString.copyFromUtf8(countryCode_);
  }
  /**
   * 国家代码
   *
   * <code>string country_code = 3;</code>
   */
  private void setCountryCode(
      String value) {
    value.getClass();

    countryCode_ = value;
  }
  /**
   * 国家代码
   *
   * <code>string country_code = 3;</code>
   */
  private void clearCountryCode() {

    countryCode_ = getDefaultInstance().getCountryCode();
  }
  /**
   * 国家代码
   *
   * <code>string country_code = 3;</code>
   */
  private void setCountryCodeBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    countryCode_ = value.toStringUtf8();
  }

  /**
   * 电子邮箱
   *
   * <code>string email = 4;</code>
   */
  public static final int EMAIL_FIELD_NUMBER = 4;
  private String email_;
  /**
   * 电子邮箱
   *
   * <code>string email = 4;</code>
   */
  public String getEmail() {
    return email_;
  }
  /**
   * 电子邮箱
   *
   * <code>string email = 4;</code>
   */
  public ByteString
      getEmailBytes() {
    return ByteString.copyFromUtf8(email_);
  }
  /**
   * 电子邮箱
   *
   * <code>string email = 4;</code>
   */
  private void setEmail(
      String value) {
    value.getClass();

    email_ = value;
  }
  /**
   * 电子邮箱
   *
   * <code>string email = 4;</code>
   */
  private void clearEmail() {

    email_ = getDefaultInstance().getEmail();
  }
  /**
   * 电子邮箱
   *
   * <code>string email = 4;</code>
   */
  private void setEmailBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    email_ = value.toStringUtf8();
  }

  /**
   * 已脱敏的电子邮箱
   *
   * <code>string email_masked = 5;</code>
   */
  public static final int EMAIL_MASKED_FIELD_NUMBER = 5;
  private String emailMasked_;
  /**
   * 已脱敏的电子邮箱
   *
   * <code>string email_masked = 5;</code>
   */
  public String getEmailMasked() {
    return emailMasked_;
  }
  /**
   * 已脱敏的电子邮箱
   *
   * <code>string email_masked = 5;</code>
   */
  public ByteString
      getEmailMaskedBytes() {
    return ByteString.copyFromUtf8(emailMasked_);
  }
  /**
   * 已脱敏的电子邮箱
   *
   * <code>string email_masked = 5;</code>
   */
  private void setEmailMasked(
      String value) {
    value.getClass();

    emailMasked_ = value;
  }
  /**
   * 已脱敏的电子邮箱
   *
   * <code>string email_masked = 5;</code>
   */
  private void clearEmailMasked() {

    emailMasked_ = getDefaultInstance().getEmailMasked();
  }
  /**
   * 已脱敏的电子邮箱
   *
   * <code>string email_masked = 5;</code>
   */
  private void setEmailMaskedBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    emailMasked_ = value.toStringUtf8();
  }

  /**
   * 邮箱是否已绑定
   *
   * <code>bool email_verified = 6;</code>
   */
  public static final int EMAIL_VERIFIED_FIELD_NUMBER = 6;
  private boolean emailVerified_;
  /**
   * 邮箱是否已绑定
   *
   * <code>bool email_verified = 6;</code>
   */
  public boolean getEmailVerified() {
    return emailVerified_;
  }
  /**
   * 邮箱是否已绑定
   *
   * <code>bool email_verified = 6;</code>
   */
  private void setEmailVerified(boolean value) {

    emailVerified_ = value;
  }
  /**
   * 邮箱是否已绑定
   *
   * <code>bool email_verified = 6;</code>
   */
  private void clearEmailVerified() {

    emailVerified_ = false;
  }

  /**
   * 是否已经设置过支付密码
   *
   * <code>bool has_payment_password = 7;</code>
   */
  public static final int HAS_PAYMENT_PASSWORD_FIELD_NUMBER = 7;
  private boolean hasPaymentPassword_;
  /**
   * 是否已经设置过支付密码
   *
   * <code>bool has_payment_password = 7;</code>
   */
  public boolean getHasPaymentPassword() {
    return hasPaymentPassword_;
  }
  /**
   * 是否已经设置过支付密码
   *
   * <code>bool has_payment_password = 7;</code>
   */
  private void setHasPaymentPassword(boolean value) {

    hasPaymentPassword_ = value;
  }
  /**
   * 是否已经设置过支付密码
   *
   * <code>bool has_payment_password = 7;</code>
   */
  private void clearHasPaymentPassword() {

    hasPaymentPassword_ = false;
  }

  /**
   * 是否已绑定 totp 认证
   *
   * <code>bool has_totp_auth = 8;</code>
   */
  public static final int HAS_TOTP_AUTH_FIELD_NUMBER = 8;
  private boolean hasTotpAuth_;
  /**
   * 是否已绑定 totp 认证
   *
   * <code>bool has_totp_auth = 8;</code>
   */
  public boolean getHasTotpAuth() {
    return hasTotpAuth_;
  }
  /**
   * 是否已绑定 totp 认证
   *
   * <code>bool has_totp_auth = 8;</code>
   */
  private void setHasTotpAuth(boolean value) {

    hasTotpAuth_ = value;
  }
  /**
   * 是否已绑定 totp 认证
   *
   * <code>bool has_totp_auth = 8;</code>
   */
  private void clearHasTotpAuth() {

    hasTotpAuth_ = false;
  }

  /**
   * 用户id
   *
   * <code>string id = 9;</code>
   */
  public static final int ID_FIELD_NUMBER = 9;
  private String id_;
  /**
   * 用户id
   *
   * <code>string id = 9;</code>
   */
  public String getId() {
    return id_;
  }
  /**
   * 用户id
   *
   * <code>string id = 9;</code>
   */
  public ByteString
      getIdBytes() {
    return ByteString.copyFromUtf8(id_);
  }
  /**
   * 用户id
   *
   * <code>string id = 9;</code>
   */
  private void setId(
      String value) {
    value.getClass();

    id_ = value;
  }
  /**
   * 用户id
   *
   * <code>string id = 9;</code>
   */
  private void clearId() {

    id_ = getDefaultInstance().getId();
  }
  /**
   * 用户id
   *
   * <code>string id = 9;</code>
   */
  private void setIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    id_ = value.toStringUtf8();
  }

  /**
   * 支付时是否验证
   *
   * <code>bool is_payment_verify = 10;</code>
   */
  public static final int IS_PAYMENT_VERIFY_FIELD_NUMBER = 10;
  private boolean isPaymentVerify_;
  /**
   * 支付时是否验证
   *
   * <code>bool is_payment_verify = 10;</code>
   */
  public boolean getIsPaymentVerify() {
    return isPaymentVerify_;
  }
  /**
   * 支付时是否验证
   *
   * <code>bool is_payment_verify = 10;</code>
   */
  private void setIsPaymentVerify(boolean value) {

    isPaymentVerify_ = value;
  }
  /**
   * 支付时是否验证
   *
   * <code>bool is_payment_verify = 10;</code>
   */
  private void clearIsPaymentVerify() {

    isPaymentVerify_ = false;
  }

  /**
   * 登录时是否验证
   *
   * <code>bool is_signin_verify = 11;</code>
   */
  public static final int IS_SIGNIN_VERIFY_FIELD_NUMBER = 11;
  private boolean isSigninVerify_;
  /**
   * 登录时是否验证
   *
   * <code>bool is_signin_verify = 11;</code>
   */
  public boolean getIsSigninVerify() {
    return isSigninVerify_;
  }
  /**
   * 登录时是否验证
   *
   * <code>bool is_signin_verify = 11;</code>
   */
  private void setIsSigninVerify(boolean value) {

    isSigninVerify_ = value;
  }
  /**
   * 登录时是否验证
   *
   * <code>bool is_signin_verify = 11;</code>
   */
  private void clearIsSigninVerify() {

    isSigninVerify_ = false;
  }

  /**
   * 用户语言
   *
   * <code>string lang = 12;</code>
   */
  public static final int LANG_FIELD_NUMBER = 12;
  private String lang_;
  /**
   * 用户语言
   *
   * <code>string lang = 12;</code>
   */
  public String getLang() {
    return lang_;
  }
  /**
   * 用户语言
   *
   * <code>string lang = 12;</code>
   */
  public ByteString
      getLangBytes() {
    return ByteString.copyFromUtf8(lang_);
  }
  /**
   * 用户语言
   *
   * <code>string lang = 12;</code>
   */
  private void setLang(
      String value) {
    value.getClass();

    lang_ = value;
  }
  /**
   * 用户语言
   *
   * <code>string lang = 12;</code>
   */
  private void clearLang() {

    lang_ = getDefaultInstance().getLang();
  }
  /**
   * 用户语言
   *
   * <code>string lang = 12;</code>
   */
  private void setLangBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    lang_ = value.toStringUtf8();
  }

  /**
   * 手机
   *
   * <code>string mobile = 13;</code>
   */
  public static final int MOBILE_FIELD_NUMBER = 13;
  private String mobile_;
  /**
   * 手机
   *
   * <code>string mobile = 13;</code>
   */
  public String getMobile() {
    return mobile_;
  }
  /**
   * 手机
   *
   * <code>string mobile = 13;</code>
   */
  public ByteString
      getMobileBytes() {
    return ByteString.copyFromUtf8(mobile_);
  }
  /**
   * 手机
   *
   * <code>string mobile = 13;</code>
   */
  private void setMobile(
      String value) {
    value.getClass();

    mobile_ = value;
  }
  /**
   * 手机
   *
   * <code>string mobile = 13;</code>
   */
  private void clearMobile() {

    mobile_ = getDefaultInstance().getMobile();
  }
  /**
   * 手机
   *
   * <code>string mobile = 13;</code>
   */
  private void setMobileBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    mobile_ = value.toStringUtf8();
  }

  /**
   * 已脱敏的手机
   *
   * <code>string mobile_masked = 14;</code>
   */
  public static final int MOBILE_MASKED_FIELD_NUMBER = 14;
  private String mobileMasked_;
  /**
   * 已脱敏的手机
   *
   * <code>string mobile_masked = 14;</code>
   */
  public String getMobileMasked() {
    return mobileMasked_;
  }
  /**
   * 已脱敏的手机
   *
   * <code>string mobile_masked = 14;</code>
   */
  public ByteString
      getMobileMaskedBytes() {
    return ByteString.copyFromUtf8(mobileMasked_);
  }
  /**
   * 已脱敏的手机
   *
   * <code>string mobile_masked = 14;</code>
   */
  private void setMobileMasked(
      String value) {
    value.getClass();

    mobileMasked_ = value;
  }
  /**
   * 已脱敏的手机
   *
   * <code>string mobile_masked = 14;</code>
   */
  private void clearMobileMasked() {

    mobileMasked_ = getDefaultInstance().getMobileMasked();
  }
  /**
   * 已脱敏的手机
   *
   * <code>string mobile_masked = 14;</code>
   */
  private void setMobileMaskedBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    mobileMasked_ = value.toStringUtf8();
  }

  /**
   * 注册时间
   *
   * <code>int64 register_time = 15;</code>
   */
  public static final int REGISTER_TIME_FIELD_NUMBER = 15;
  private long registerTime_;
  /**
   * 注册时间
   *
   * <code>int64 register_time = 15;</code>
   */
  public long getRegisterTime() {
    return registerTime_;
  }
  /**
   * 注册时间
   *
   * <code>int64 register_time = 15;</code>
   */
  private void setRegisterTime(long value) {

    registerTime_ = value;
  }
  /**
   * 注册时间
   *
   * <code>int64 register_time = 15;</code>
   */
  private void clearRegisterTime() {

    registerTime_ = 0L;
  }

  /**
   * 是否开启防钓鱼
   *
   * <code>bool has_phishing_code = 16;</code>
   */
  public static final int HAS_PHISHING_CODE_FIELD_NUMBER = 16;
  private boolean hasPhishingCode_;
  /**
   * 是否开启防钓鱼
   *
   * <code>bool has_phishing_code = 16;</code>
   */
  public boolean getHasPhishingCode() {
    return hasPhishingCode_;
  }
  /**
   * 是否开启防钓鱼
   *
   * <code>bool has_phishing_code = 16;</code>
   */
  private void setHasPhishingCode(boolean value) {

    hasPhishingCode_ = value;
  }
  /**
   * 是否开启防钓鱼
   *
   * <code>bool has_phishing_code = 16;</code>
   */
  private void clearHasPhishingCode() {

    hasPhishingCode_ = false;
  }

  public static UserInfo parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfo parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfo parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfo parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static UserInfo parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static UserInfo parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserInfo parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserInfo parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static UserInfo parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static UserInfo parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static UserInfo parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(UserInfo prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * 用户信息
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        UserInfo, Builder> implements
      UserInfoOrBuilder {
    // Construct using com.dallavan.pool.model.account.UserInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * 用户名
     *
     * <code>string account = 1;</code>
     */
    public String getAccount() {
      return instance.getAccount();
    }
    /**
     * 用户名
     *
     * <code>string account = 1;</code>
     */
    public ByteString
        getAccountBytes() {
      return instance.getAccountBytes();
    }
    /**
     * 用户名
     *
     * <code>string account = 1;</code>
     */
    public Builder setAccount(
        String value) {
      copyOnWrite();
      instance.setAccount(value);
      return this;
    }
    /**
     * 用户名
     *
     * <code>string account = 1;</code>
     */
    public Builder clearAccount() {
      copyOnWrite();
      instance.clearAccount();
      return this;
    }
    /**
     * 用户名
     *
     * <code>string account = 1;</code>
     */
    public Builder setAccountBytes(
        ByteString value) {
      copyOnWrite();
      instance.setAccountBytes(value);
      return this;
    }

    /**
     * 账户类型
     *
     * <code>string account_type = 2;</code>
     */
    public String getAccountType() {
      return instance.getAccountType();
    }
    /**
     * 账户类型
     *
     * <code>string account_type = 2;</code>
     */
    public ByteString
        getAccountTypeBytes() {
      return instance.getAccountTypeBytes();
    }
    /**
     * 账户类型
     *
     * <code>string account_type = 2;</code>
     */
    public Builder setAccountType(
        String value) {
      copyOnWrite();
      instance.setAccountType(value);
      return this;
    }
    /**
     * 账户类型
     *
     * <code>string account_type = 2;</code>
     */
    public Builder clearAccountType() {
      copyOnWrite();
      instance.clearAccountType();
      return this;
    }
    /**
     * 账户类型
     *
     * <code>string account_type = 2;</code>
     */
    public Builder setAccountTypeBytes(
        ByteString value) {
      copyOnWrite();
      instance.setAccountTypeBytes(value);
      return this;
    }

    /**
     * 国家代码
     *
     * <code>string country_code = 3;</code>
     */
    public String getCountryCode() {
      return instance.getCountryCode();
    }
    /**
     * 国家代码
     *
     * <code>string country_code = 3;</code>
     */
    public ByteString
        getCountryCodeBytes() {
      return instance.getCountryCodeBytes();
    }
    /**
     * 国家代码
     *
     * <code>string country_code = 3;</code>
     */
    public Builder setCountryCode(
        String value) {
      copyOnWrite();
      instance.setCountryCode(value);
      return this;
    }
    /**
     * 国家代码
     *
     * <code>string country_code = 3;</code>
     */
    public Builder clearCountryCode() {
      copyOnWrite();
      instance.clearCountryCode();
      return this;
    }
    /**
     * 国家代码
     *
     * <code>string country_code = 3;</code>
     */
    public Builder setCountryCodeBytes(
        ByteString value) {
      copyOnWrite();
      instance.setCountryCodeBytes(value);
      return this;
    }

    /**
     * 电子邮箱
     *
     * <code>string email = 4;</code>
     */
    public String getEmail() {
      return instance.getEmail();
    }
    /**
     * 电子邮箱
     *
     * <code>string email = 4;</code>
     */
    public ByteString
        getEmailBytes() {
      return instance.getEmailBytes();
    }
    /**
     * 电子邮箱
     *
     * <code>string email = 4;</code>
     */
    public Builder setEmail(
        String value) {
      copyOnWrite();
      instance.setEmail(value);
      return this;
    }
    /**
     * 电子邮箱
     *
     * <code>string email = 4;</code>
     */
    public Builder clearEmail() {
      copyOnWrite();
      instance.clearEmail();
      return this;
    }
    /**
     * 电子邮箱
     *
     * <code>string email = 4;</code>
     */
    public Builder setEmailBytes(
        ByteString value) {
      copyOnWrite();
      instance.setEmailBytes(value);
      return this;
    }

    /**
     * 已脱敏的电子邮箱
     *
     * <code>string email_masked = 5;</code>
     */
    public String getEmailMasked() {
      return instance.getEmailMasked();
    }
    /**
     * 已脱敏的电子邮箱
     *
     * <code>string email_masked = 5;</code>
     */
    public ByteString
        getEmailMaskedBytes() {
      return instance.getEmailMaskedBytes();
    }
    /**
     * 已脱敏的电子邮箱
     *
     * <code>string email_masked = 5;</code>
     */
    public Builder setEmailMasked(
        String value) {
      copyOnWrite();
      instance.setEmailMasked(value);
      return this;
    }
    /**
     * 已脱敏的电子邮箱
     *
     * <code>string email_masked = 5;</code>
     */
    public Builder clearEmailMasked() {
      copyOnWrite();
      instance.clearEmailMasked();
      return this;
    }
    /**
     * 已脱敏的电子邮箱
     *
     * <code>string email_masked = 5;</code>
     */
    public Builder setEmailMaskedBytes(
        ByteString value) {
      copyOnWrite();
      instance.setEmailMaskedBytes(value);
      return this;
    }

    /**
     * 邮箱是否已绑定
     *
     * <code>bool email_verified = 6;</code>
     */
    public boolean getEmailVerified() {
      return instance.getEmailVerified();
    }
    /**
     * 邮箱是否已绑定
     *
     * <code>bool email_verified = 6;</code>
     */
    public Builder setEmailVerified(boolean value) {
      copyOnWrite();
      instance.setEmailVerified(value);
      return this;
    }
    /**
     * 邮箱是否已绑定
     *
     * <code>bool email_verified = 6;</code>
     */
    public Builder clearEmailVerified() {
      copyOnWrite();
      instance.clearEmailVerified();
      return this;
    }

    /**
     * 是否已经设置过支付密码
     *
     * <code>bool has_payment_password = 7;</code>
     */
    public boolean getHasPaymentPassword() {
      return instance.getHasPaymentPassword();
    }
    /**
     * 是否已经设置过支付密码
     *
     * <code>bool has_payment_password = 7;</code>
     */
    public Builder setHasPaymentPassword(boolean value) {
      copyOnWrite();
      instance.setHasPaymentPassword(value);
      return this;
    }
    /**
     * 是否已经设置过支付密码
     *
     * <code>bool has_payment_password = 7;</code>
     */
    public Builder clearHasPaymentPassword() {
      copyOnWrite();
      instance.clearHasPaymentPassword();
      return this;
    }

    /**
     * 是否已绑定 totp 认证
     *
     * <code>bool has_totp_auth = 8;</code>
     */
    public boolean getHasTotpAuth() {
      return instance.getHasTotpAuth();
    }
    /**
     * 是否已绑定 totp 认证
     *
     * <code>bool has_totp_auth = 8;</code>
     */
    public Builder setHasTotpAuth(boolean value) {
      copyOnWrite();
      instance.setHasTotpAuth(value);
      return this;
    }
    /**
     * 是否已绑定 totp 认证
     *
     * <code>bool has_totp_auth = 8;</code>
     */
    public Builder clearHasTotpAuth() {
      copyOnWrite();
      instance.clearHasTotpAuth();
      return this;
    }

    /**
     * 用户id
     *
     * <code>string id = 9;</code>
     */
    public String getId() {
      return instance.getId();
    }
    /**
     * 用户id
     *
     * <code>string id = 9;</code>
     */
    public ByteString
        getIdBytes() {
      return instance.getIdBytes();
    }
    /**
     * 用户id
     *
     * <code>string id = 9;</code>
     */
    public Builder setId(
        String value) {
      copyOnWrite();
      instance.setId(value);
      return this;
    }
    /**
     * 用户id
     *
     * <code>string id = 9;</code>
     */
    public Builder clearId() {
      copyOnWrite();
      instance.clearId();
      return this;
    }
    /**
     * 用户id
     *
     * <code>string id = 9;</code>
     */
    public Builder setIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setIdBytes(value);
      return this;
    }

    /**
     * 支付时是否验证
     *
     * <code>bool is_payment_verify = 10;</code>
     */
    public boolean getIsPaymentVerify() {
      return instance.getIsPaymentVerify();
    }
    /**
     * 支付时是否验证
     *
     * <code>bool is_payment_verify = 10;</code>
     */
    public Builder setIsPaymentVerify(boolean value) {
      copyOnWrite();
      instance.setIsPaymentVerify(value);
      return this;
    }
    /**
     * 支付时是否验证
     *
     * <code>bool is_payment_verify = 10;</code>
     */
    public Builder clearIsPaymentVerify() {
      copyOnWrite();
      instance.clearIsPaymentVerify();
      return this;
    }

    /**
     * 登录时是否验证
     *
     * <code>bool is_signin_verify = 11;</code>
     */
    public boolean getIsSigninVerify() {
      return instance.getIsSigninVerify();
    }
    /**
     * 登录时是否验证
     *
     * <code>bool is_signin_verify = 11;</code>
     */
    public Builder setIsSigninVerify(boolean value) {
      copyOnWrite();
      instance.setIsSigninVerify(value);
      return this;
    }
    /**
     * 登录时是否验证
     *
     * <code>bool is_signin_verify = 11;</code>
     */
    public Builder clearIsSigninVerify() {
      copyOnWrite();
      instance.clearIsSigninVerify();
      return this;
    }

    /**
     * 用户语言
     *
     * <code>string lang = 12;</code>
     */
    public String getLang() {
      return instance.getLang();
    }
    /**
     * 用户语言
     *
     * <code>string lang = 12;</code>
     */
    public ByteString
        getLangBytes() {
      return instance.getLangBytes();
    }
    /**
     * 用户语言
     *
     * <code>string lang = 12;</code>
     */
    public Builder setLang(
        String value) {
      copyOnWrite();
      instance.setLang(value);
      return this;
    }
    /**
     * 用户语言
     *
     * <code>string lang = 12;</code>
     */
    public Builder clearLang() {
      copyOnWrite();
      instance.clearLang();
      return this;
    }
    /**
     * 用户语言
     *
     * <code>string lang = 12;</code>
     */
    public Builder setLangBytes(
        ByteString value) {
      copyOnWrite();
      instance.setLangBytes(value);
      return this;
    }

    /**
     * 手机
     *
     * <code>string mobile = 13;</code>
     */
    public String getMobile() {
      return instance.getMobile();
    }
    /**
     * 手机
     *
     * <code>string mobile = 13;</code>
     */
    public ByteString
        getMobileBytes() {
      return instance.getMobileBytes();
    }
    /**
     * 手机
     *
     * <code>string mobile = 13;</code>
     */
    public Builder setMobile(
        String value) {
      copyOnWrite();
      instance.setMobile(value);
      return this;
    }
    /**
     * 手机
     *
     * <code>string mobile = 13;</code>
     */
    public Builder clearMobile() {
      copyOnWrite();
      instance.clearMobile();
      return this;
    }
    /**
     * 手机
     *
     * <code>string mobile = 13;</code>
     */
    public Builder setMobileBytes(
        ByteString value) {
      copyOnWrite();
      instance.setMobileBytes(value);
      return this;
    }

    /**
     * 已脱敏的手机
     *
     * <code>string mobile_masked = 14;</code>
     */
    public String getMobileMasked() {
      return instance.getMobileMasked();
    }
    /**
     * 已脱敏的手机
     *
     * <code>string mobile_masked = 14;</code>
     */
    public ByteString
        getMobileMaskedBytes() {
      return instance.getMobileMaskedBytes();
    }
    /**
     * 已脱敏的手机
     *
     * <code>string mobile_masked = 14;</code>
     */
    public Builder setMobileMasked(
        String value) {
      copyOnWrite();
      instance.setMobileMasked(value);
      return this;
    }
    /**
     * 已脱敏的手机
     *
     * <code>string mobile_masked = 14;</code>
     */
    public Builder clearMobileMasked() {
      copyOnWrite();
      instance.clearMobileMasked();
      return this;
    }
    /**
     * 已脱敏的手机
     *
     * <code>string mobile_masked = 14;</code>
     */
    public Builder setMobileMaskedBytes(
        ByteString value) {
      copyOnWrite();
      instance.setMobileMaskedBytes(value);
      return this;
    }

    /**
     * 注册时间
     *
     * <code>int64 register_time = 15;</code>
     */
    public long getRegisterTime() {
      return instance.getRegisterTime();
    }
    /**
     * 注册时间
     *
     * <code>int64 register_time = 15;</code>
     */
    public Builder setRegisterTime(long value) {
      copyOnWrite();
      instance.setRegisterTime(value);
      return this;
    }
    /**
     * 注册时间
     *
     * <code>int64 register_time = 15;</code>
     */
    public Builder clearRegisterTime() {
      copyOnWrite();
      instance.clearRegisterTime();
      return this;
    }

    /**
     * 是否开启防钓鱼
     *
     * <code>bool has_phishing_code = 16;</code>
     */
    public boolean getHasPhishingCode() {
      return instance.getHasPhishingCode();
    }
    /**
     * 是否开启防钓鱼
     *
     * <code>bool has_phishing_code = 16;</code>
     */
    public Builder setHasPhishingCode(boolean value) {
      copyOnWrite();
      instance.setHasPhishingCode(value);
      return this;
    }
    /**
     * 是否开启防钓鱼
     *
     * <code>bool has_phishing_code = 16;</code>
     */
    public Builder clearHasPhishingCode() {
      copyOnWrite();
      instance.clearHasPhishingCode();
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UserInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "account_",
            "accountType_",
            "countryCode_",
            "email_",
            "emailMasked_",
            "emailVerified_",
            "hasPaymentPassword_",
            "hasTotpAuth_",
            "id_",
            "isPaymentVerify_",
            "isSigninVerify_",
            "lang_",
            "mobile_",
            "mobileMasked_",
            "registerTime_",
            "hasPhishingCode_",
          };
          String info =
              "\u0000\u0010\u0000\u0000\u0001\u0010\u0010\u0000\u0000\u0000" +
              "\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208" +
              "\u0006\u0007\u0007\u0007\b\u0007\t\u0208\n\u0007\u000b\u0007" +
              "\f\u0208\r\u0208\u000e\u0208\u000f\u0002\u0010\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<UserInfo> parser = PARSER;
        if (parser == null) {
          synchronized (UserInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<UserInfo>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final UserInfo DEFAULT_INSTANCE;
  static {
    UserInfo defaultInstance = new UserInfo();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      UserInfo.class, defaultInstance);
  }

  public static UserInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<UserInfo> PARSER;

  public static com.google.protobuf.Parser<UserInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
