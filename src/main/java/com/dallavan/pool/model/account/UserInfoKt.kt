/*
 * Wraps a generated UserInfo protobuf builder in a Kotlin DSL, so account fields can be assigned
 * as properties inside a builder block. One Dsl instance holds one builder, and all of its members
 * share that single mutable state. Each property getter reads from the builder, each setter writes
 * to it, and each clear call resets one field. Callers get a Dsl through _create, assign fields,
 * then call _build to produce the immutable message.
 */
package com.dallavan.pool.model.account

import kotlin.jvm.JvmName

public object UserInfoKt {
  /**
   * OptIn allows calls to protobuf APIs that are reserved for generated code. ProtoDslMarker is a
   * DSL marker, so inside nested builder lambdas this receiver's members cannot be reached
   * implicitly from an inner scope.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.dallavan.pool.model.account.UserInfo.Builder
  ) {
    /**
     * The constructor is private, so _create is the only way to wrap a builder. PublishedApi lets
     * public inline builder functions reach this internal factory, and JvmSynthetic hides it from
     * Java callers.
     */
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.dallavan.pool.model.account.UserInfo.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds from whatever the builder holds at this moment, and fields never assigned come out
     * with protobuf defaults. The builder is not reset, so setters used after this call keep
     * changing the same builder.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.dallavan.pool.model.account.UserInfo = _builder.build()

    /**
     * <pre>
     * 用户id
     * </pre>
     */
    public var id: kotlin.String
      /**
       * JvmName pins the JVM accessor names, so Java sees getId and setId, matching the builder's
       * own method names.
       */
      @JvmName("getId")
      get() = _builder.getId()
      @JvmName("setId")
      set(value) {
        // The Kotlin type is a non-null String, so Kotlin code cannot pass a null to the builder
        // setter.
        _builder.setId(value)
      }
    /**
     * <pre>
     * 用户id
     * </pre>
     */
    public fun clearId() {
      // Resets the field to its protobuf default, an empty string, rather than leaving a null.
      _builder.clearId()
    }

    public var account: kotlin.String
      @JvmName("getAccount")
      get() = _builder.getAccount()
      @JvmName("setAccount")
      set(value) {
        _builder.setAccount(value)
      }
    public fun clearAccount() {
      _builder.clearAccount()
    }

    /**
     * <pre>
     * 账号类型
     * </pre>
     */
    public var accountType: kotlin.String
      @JvmName("getAccountType")
      get() = _builder.getAccountType()
      @JvmName("setAccountType")
      set(value) {
        _builder.setAccountType(value)
      }
    /**
     * <pre>
     * 账号类型
     * </pre>
     */
    public fun clearAccountType() {
      _builder.clearAccountType()
    }

    /**
     * <pre>
     * 邮箱
     * </pre>
     */
    public var email: kotlin.String
      @JvmName("getEmail")
      get() = _builder.getEmail()
      @JvmName("setEmail")
      set(value) {
        _builder.setEmail(value)
      }
    /**
     * <pre>
     * 邮箱
     * </pre>
     */
    public fun clearEmail() {
      _builder.clearEmail()
    }

    /**
     * <pre>
     * 邮箱脱敏
     * </pre>
     */
    public var emailMasked: kotlin.String
      @JvmName("getEmailMasked")
      get() = _builder.getEmailMasked()
      @JvmName("setEmailMasked")
      set(value) {
        _builder.setEmailMasked(value)
      }
    /**
     * <pre>
     * 邮箱脱敏
     * </pre>
     */
    public fun clearEmailMasked() {
      _builder.clearEmailMasked()
    }

    /**
     * This DSL offers no presence check, so a false read here does not show whether the field was
     * ever assigned.
     */
    public var emailVerified: kotlin.Boolean
      @JvmName("getEmailVerified")
      get() = _builder.getEmailVerified()
      @JvmName("setEmailVerified")
      set(value) {
        _builder.setEmailVerified(value)
      }
    public fun clearEmailVerified() {
      _builder.clearEmailVerified()
    }

    /**
     * <pre>
     * 手机号
     * </pre>
     */
    public var mobile: kotlin.String
      @JvmName("getMobile")
      get() = _builder.getMobile()
      @JvmName("setMobile")
      set(value) {
        _builder.setMobile(value)
      }
    /**
     * <pre>
     * 手机号
     * </pre>
     */
    public fun clearMobile() {
      _builder.clearMobile()
    }

    /**
     * <pre>
     * 脱敏手机号
     * </pre>
     */
    public var mobileMasked: kotlin.String
      @JvmName("getMobileMasked")
      get() = _builder.getMobileMasked()
      @JvmName("setMobileMasked")
      set(value) {
        _builder.setMobileMasked(value)
      }
    /**
     * <pre>
     * 脱敏手机号
     * </pre>
     */
    public fun clearMobileMasked() {
      _builder.clearMobileMasked()
    }

    /**
     * <pre>
     * 国家区号
     * </pre>
     */
    public var countryCode: kotlin.String
      @JvmName("getCountryCode")
      get() = _builder.getCountryCode()
      @JvmName("setCountryCode")
      set(value) {
        _builder.setCountryCode(value)
      }
    /**
     * <pre>
     * 国家区号
     * </pre>
     */
    public fun clearCountryCode() {
      _builder.clearCountryCode()
    }

    /**
     * <pre>
     * 注册时间
     * </pre>
     */
    public var registerTime: kotlin.Long
      /**
       * A Long holds a 64-bit proto integer; the code fixes no unit, and clearRegisterTime resets
       * the value to 0.
       */
      @JvmName("getRegisterTime")
      get() = _builder.getRegisterTime()
      @JvmName("setRegisterTime")
      set(value) {
        _builder.setRegisterTime(value)
      }
    /**
     * <pre>
     * 注册时间
     * </pre>
     */
    public fun clearRegisterTime() {
      _builder.clearRegisterTime()
    }

    /**
     * <pre>
     * 是否设置了手机/邮箱验证码校验
     * </pre>
     */
    public var isSigninVerify: kotlin.Boolean
      /**
       * A Kotlin property named isSigninVerify would otherwise compile to a getter called
       * isSigninVerify. JvmName forces getIsSigninVerify to line up with the builder method.
       */
      @JvmName("getIsSigninVerify")
      get() = _builder.getIsSigninVerify()
      @JvmName("setIsSigninVerify")
      set(value) {
        _builder.setIsSigninVerify(value)
      }
    /**
     * <pre>
     * 是否设置了手机/邮箱验证码校验
     * </pre>
     */
    public fun clearIsSigninVerify() {
      _builder.clearIsSigninVerify()
    }

    /**
     * <pre>
     * 是否设置了手机/邮箱验证码 校验
     * </pre>
     */
    public var isPaymentVerify: kotlin.Boolean
      @JvmName("getIsPaymentVerify")
      get() = _builder.getIsPaymentVerify()
      @JvmName("setIsPaymentVerify")
      set(value) {
        _builder.setIsPaymentVerify(value)
      }
    /**
     * <pre>
     * 是否设置了手机/邮箱验证码 校验
     * </pre>
     */
    public fun clearIsPaymentVerify() {
      _builder.clearIsPaymentVerify()
    }

    /**
     * <pre>
     * 资金安全密码是否设置
     * </pre>
     */
    public var hasPaymentPassword: kotlin.Boolean
      /**
       * Despite the has prefix, this is a stored boolean field with its own setter, not a protobuf
       * presence check; it reads false until set.
       */
      @JvmName("getHasPaymentPassword")
      get() = _builder.getHasPaymentPassword()
      @JvmName("setHasPaymentPassword")
      set(value) {
        _builder.setHasPaymentPassword(value)
      }
    /**
     * <pre>
     * 资金安全密码是否设置
     * </pre>
     */
    public fun clearHasPaymentPassword() {
      _builder.clearHasPaymentPassword()
    }

    /**
     * <pre>
     * 语言
     * </pre>
     */
    public var lang: kotlin.String
      @JvmName("getLang")
      get() = _builder.getLang()
      @JvmName("setLang")
      set(value) {
        _builder.setLang(value)
      }
    /**
     * <pre>
     * 语言
     * </pre>
     */
    public fun clearLang() {
      _builder.clearLang()
    }

    /**
     * <pre>
     * TOTP 是否绑定
     * </pre>
     */
    public var hasTotpAuth: kotlin.Boolean
      @JvmName("getHasTotpAuth")
      get() = _builder.getHasTotpAuth()
      @JvmName("setHasTotpAuth")
      set(value) {
        _builder.setHasTotpAuth(value)
      }
    /**
     * <pre>
     * TOTP 是否绑定
     * </pre>
     */
    public fun clearHasTotpAuth() {
      _builder.clearHasTotpAuth()
    }

    /**
     * <pre>
     * 是否开启防钓鱼
     * </pre>
     */
    public var hasPhishingCode: kotlin.Boolean
      @JvmName("getHasPhishingCode")
      get() = _builder.getHasPhishingCode()
      @JvmName("setHasPhishingCode")
      set(value) {
        _builder.setHasPhishingCode(value)
      }
    /**
     * <pre>
     * 是否开启防钓鱼
     * </pre>
     */
    public fun clearHasPhishingCode() {
      // Clearing resets the flag to false, which reads the same as an explicit false.
      _builder.clearHasPhishingCode()
    }
  }
}
