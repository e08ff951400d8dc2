package com.dallavan.pool.utils

import android.content.Context
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.model.account.LoginData

/**
 * The signed-in account as the older screens ask for it (a Context first, as they pass one),
 * under the names they use (also those of their UserUtils): every answer comes from
 * account.UserInfoManager, which holds the session.
 */
object AccountUtils {

    @JvmStatic
    fun isLogin(context: Context?): Boolean = UserInfoManager.isLogin

    @JvmStatic
    fun isLoggedIn(context: Context?): Boolean = UserInfoManager.isLogin

    /** Signs out: clears the session, the stored user data and the web cookies. */
    @JvmStatic
    fun clearUser(context: Context?) = UserInfoManager.clearUserInfo()

    @JvmStatic
    fun isMainAccount(context: Context?): Boolean = UserInfoManager.isMainAccount

    @JvmStatic
    fun getLoginData(context: Context?): LoginData? = UserInfoManager.userInfoSync

    @JvmStatic
    fun saveLoginData(context: Context?, loginData: LoginData?) = UserInfoManager.saveUserInfo(loginData)

    @JvmStatic
    fun updateLoginData(context: Context?, loginData: LoginData?) = UserInfoManager.saveUserInfo(loginData)

    @JvmStatic
    fun getToken(context: Context?): String? = UserInfoManager.token

    @JvmStatic
    fun getLoginToken(context: Context?): String? = UserInfoManager.token

    @JvmStatic
    fun getAccount(context: Context?): String? = UserInfoManager.userInfoSync?.account

    @JvmStatic
    fun getAccountName(context: Context?): String? = getAccount(context)

    @JvmStatic
    fun getUserName(context: Context?): String? = getAccount(context)

    @JvmStatic
    fun getUserId(context: Context?): String? = UserInfoManager.id

    @JvmStatic
    fun getAccountId(context: Context?): String? = UserInfoManager.id

    @JvmStatic
    fun isEmailBound(context: Context?): Boolean = UserInfoManager.isHasEmail

    @JvmStatic
    fun hasEmail(context: Context?): Boolean = UserInfoManager.isHasEmail

    @JvmStatic
    fun getEmail(context: Context?): String? = UserInfoManager.userInfoSync?.email

    @JvmStatic
    fun isEmailVerified(context: Context?): Boolean = UserInfoManager.userInfoSync?.isEmail_verified ?: false

    @JvmStatic
    fun isPhoneBound(context: Context?): Boolean = UserInfoManager.isHasMobile

    @JvmStatic
    fun hasBoundMobile(context: Context?): Boolean = UserInfoManager.isHasMobile

    @JvmStatic
    fun hasMobile(context: Context?): Boolean = UserInfoManager.isHasMobile

    @JvmStatic
    fun isBindPhone(context: Context?): Boolean = UserInfoManager.isHasMobile

    /** SMS verification: a bound mobile. */
    @JvmStatic
    fun isMobileVerifyEnabled(context: Context?): Boolean = UserInfoManager.isHasMobile

    @JvmStatic
    fun isGoogleAuthOpen(context: Context?): Boolean = UserInfoManager.isHasTotpAuth

    @JvmStatic
    fun hasGoogleAuth(context: Context?): Boolean = UserInfoManager.isHasTotpAuth

    @JvmStatic
    fun hasTotpAuth(context: Context?): Boolean = UserInfoManager.isHasTotpAuth

    @JvmStatic
    fun hasSmsAuth(context: Context?): Boolean = UserInfoManager.isHasMobile

    @JvmStatic
    fun isGoogleAuthEnabled(context: Context?): Boolean = UserInfoManager.isHasTotpAuth

    @JvmStatic
    fun isTotpBound(context: Context?): Boolean = UserInfoManager.isHasTotpAuth

    @JvmStatic
    fun hasTotpVerify(context: Context?): Boolean = UserInfoManager.isHasTotpAuth

    /** SMS verification: a bound mobile. */
    @JvmStatic
    fun isSmsAuthOpen(context: Context?): Boolean = UserInfoManager.isHasMobile

    @JvmStatic
    fun hasSmsVerify(context: Context?): Boolean = UserInfoManager.isHasMobile

    @JvmStatic
    fun hasTwoFactor(context: Context?): Boolean = UserInfoManager.isHasTwoFA

    @JvmStatic
    fun isTwoFactorEnabled(context: Context?): Boolean = UserInfoManager.isHasTwoFA

    @JvmStatic
    fun isTwoFactorBound(context: Context?): Boolean = UserInfoManager.isHasTwoFA

    @JvmStatic
    fun isGoogleOrPhoneBound(context: Context?): Boolean = UserInfoManager.isHasTwoFA

    @JvmStatic
    fun hasTwoFactorAuth(context: Context?): Boolean = UserInfoManager.isHasTwoFA

    @JvmStatic
    fun isTwoFaEnabled(context: Context?): Boolean = UserInfoManager.isHasTwoFA

    @JvmStatic
    fun isTwoFaBound(context: Context?): Boolean = UserInfoManager.isHasTwoFA

    @JvmStatic
    fun hasPaymentPassword(context: Context?): Boolean = UserInfoManager.isHasPaymentPwd

    @JvmStatic
    fun hasPayPwd(context: Context?): Boolean = UserInfoManager.isHasPaymentPwd

    @JvmStatic
    fun hasPayPassword(context: Context?): Boolean = UserInfoManager.isHasPaymentPwd

    /** Sign-in needs a second step (the account's sign-in verification switch). */
    @JvmStatic
    fun isSecurityVerifyRequired(context: Context?): Boolean = UserInfoManager.userInfoSync?.isIs_signin_verify ?: false

    /** Main accounts (not sub or delegate accounts) may pick the coins they show. */
    @JvmStatic
    fun isSelectCoinsEnabled(context: Context?): Boolean = UserInfoManager.isMainAccount

    @JvmStatic
    fun isAccountSet(): Boolean = !UserInfoManager.userInfoSync?.account.isNullOrEmpty()

    @JvmStatic
    fun showAccountItem(context: Context?): Boolean = UserInfoManager.isHasPermission

    @JvmStatic
    fun hasEditPermission(context: Context?): Boolean = UserInfoManager.isHasPermission
}
