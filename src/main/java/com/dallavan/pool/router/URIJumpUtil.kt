/*
 * Routes a link string to the in-app screen it names. Plain http and https links open in
 * WebActivity, links with the pool scheme and host are dispatched by their path, and anything else
 * is left to the caller. jump4Uri matches the URI path against string resources and reads query
 * parameters to pick a tab, coin or record type. For most paths it checks UserInfoManager's login
 * state first and, when logged out, opens LoginActivity with the "bridge" business and the
 * original url instead. isPoolURI decides which links count, and handleMainPage covers the
 * main-page path; the Boolean result tells whether the link was consumed.
 */
package com.dallavan.pool.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.modules.home.accelerate.TxAccelerateActivity
import com.dallavan.pool.modules.home.calculator.ProfitCalculatorActivity
import com.dallavan.pool.modules.home.message.MessageCenterActivity
import com.dallavan.pool.modules.home.message.MessageDetailActivity
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.login.register.RegisterActivity
import com.dallavan.pool.modules.mine.MineActivity
import com.dallavan.pool.modules.mine.accountmanage.AccountManagementActivity
import com.dallavan.pool.modules.mine.computing.MyComputingPowerActivity
import com.dallavan.pool.modules.mine.coupon.CouponActivity
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdRepository
import com.dallavan.pool.modules.miner.setting.MiningSettingActivity
import com.dallavan.pool.modules.miner.setting.ProfitSettingActivity
import com.dallavan.pool.modules.miner.setting.share.MiningShareActivity
import com.dallavan.pool.modules.miner.setting.smartmining.SmartPoolSettingActivity
import com.dallavan.pool.modules.observer.ObserverActivity
import com.dallavan.pool.modules.pool.record.RevenueRecordActivity
import com.dallavan.pool.modules.pool.smartmining.SmartMiningDailyProfitActivity
import com.dallavan.pool.modules.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.modules.wallet.exchange.ExchangeActivity
import com.dallavan.pool.modules.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.datastore.getGiftCoinMapSafe
import com.dallavan.pool.config.HelpUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("unused")
object URIJumpUtil {
    /**
     * JvmStatic lets Java callers write URIJumpUtil.jump4Uri without going through INSTANCE. It
     * returns true when the link was consumed, which includes showing a toast or redirecting to
     * login. It returns false for a non-pool link, a path matching no branch, or any Throwable
     * raised while handling it.
     */
    @JvmStatic
    fun jump4Uri(context: Context, url: String, webView: Boolean = false): Boolean {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                WebActivity.forward2Web(context, url)
                return true
            }

            val uri = Uri.parse(url)
            // A null scheme or host becomes "" so isPoolURI can compare plain strings; such a link
            // never matches and returns false without navigating.
            if (!isPoolURI(uri.scheme ?: "", uri.host ?: "")) {
                return false
            }

            // A null path matches no resource string in the when below, so control reaches the
            // final return false. Branches are tried in order, so if two resources held the same
            // text only the earlier branch would run.
            val path = uri.path
            when (path) {
                context.getString(R.string.uri_main) -> {
                    handleMainPage(uri, context)
                    return true
                }

                context.getString(R.string.uri_deposit_or_exchange) -> {
                    if (UserInfoManager.isLogin) {
                        ExchangeActivity.jump(context)
                    } else {
                        // The untouched url string goes to the login page together with the
                        // "bridge" business; every logged-out branch below uses this same pattern.
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_coupon_list) -> {
                    if (UserInfoManager.isLogin) {
                        val tab = uri.getQueryParameter("tab") ?: ""
                        // For example, tab=used gives showUsed true and CouponActivity gets 1;
                        // tab=unuse, any other value or no tab gives 0.
                        val showUsed = when (tab) {
                            "used" -> true
                            "unuse" -> false
                            else -> false
                        }
                        CouponActivity.forward2Coupon(context, if (showUsed) 1 else 0)
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_withdraw) -> {
                    if (UserInfoManager.isLogin) {
                        val business = uri.getQueryParameter("business")
                        // Missing coin falls back to CoinUtil.COIN_BTC; business=inner maps to
                        // type 1, business=to_coinex to 2, and anything else, including absence,
                        // to 0.
                        val coinType = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        val withdrawType = when (business) {
                            "inner" -> 1
                            "to_coinex" -> 2
                            else -> 0
                        }
                        if (withdrawType == 2) {
                            // Withdrawals to CoinEx fall back to type 0 while that route is offline
                            PoolApplication.applicationScope.launch(Dispatchers.Main) {
                                val isWithdrawLock = SystemDataUtil.isCoinExWithdrawOffline()
                                val type =
                                    if (isWithdrawLock) 0 else 2
                                WithdrawActivity.jump(coinType, type)
                            }
                        } else {
                            WithdrawActivity.jump(coinType, withdrawType)
                        }
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_login) -> {
                    LoginActivity.forward2Login(
                        context,
                        if (webView) "web" else "back",
                        url,
                    )
                    return true
                }

                context.getString(R.string.uri_mine) -> {
                    MineActivity.forward2Mine(context)
                    return true
                }

                context.getString(R.string.uri_deposit_futures) -> {
                    // The link counts as handled even though no screen opens, so the caller does
                    // nothing further with it.
                    toast("Hedging is not currently supported")
                    return true
                }

                context.getString(R.string.uri_farm_mining) -> {
                    if (UserInfoManager.isLogin) {
                        val from = uri.getQueryParameter("from")
                        val toPledge =
                            (from.isNullOrEmpty()) && UserInfoManager.isMainAccount
                        if (toPledge) {
                            ComposeActivity.jump(context, Screen.Home.Pledge.route)
                        } else {
                            MainActivity.forward2Main(context, MainTabLayout.POSITION_HOME, null, uri)
                        }
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_new_home) -> {
                    if (UserInfoManager.isLogin) {
                        // Same start as the logged-in case in handleMainPage. NEW_TASK lets this
                        // work from a non-Activity context, and CLEAR_TOP reuses an existing
                        // MainActivity and drops the screens above it.
                        val intent = Intent(context, MainActivity::class.java)
                        intent.putExtra("uri", uri)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_profit_calculation) -> {
                    ProfitCalculatorActivity.jump()
                    return true
                }

                context.getString(R.string.uri_transaction_speedup) -> {
                    TxAccelerateActivity.forward2Accelerate()
                    return true
                }

                context.getString(R.string.uri_observer_list) -> {
                    if (UserInfoManager.isLogin) {
                        // A missing tab means "shared", so tab=favorites gives 1,
                        // tab=favourites-external gives 2, and any unknown value gives 0.
                        val tab = uri.getQueryParameter("tab") ?: "shared"
                        val type = when (tab) {
                            "shared" -> 0
                            "favorites" -> 1
                            "favourites-external" -> 2
                            else -> 0
                        }
                        ObserverActivity.jump(context, type)
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_reward) -> {
                    if (UserInfoManager.isLogin) {
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC

                        val startTab = uri.getQueryParameter("tab") ?: "overview"
                        // The gift coin list is looked up for the requested coin from the stored
                        // map under "gift_coin_map". If the map has no entry for that coin,
                        // giftCoins is null when passed on.
                        getGiftCoinMapSafe("gift_coin_map") { map ->
                            val giftCoins = map[coin]?.map { it.gift_coin }?.toTypedArray()
                            // In this branch the selected coin is always the same as the requested
                            // coin, and the tab defaults to "overview".
                            val selectedCoin = coin
                            RevenueRecordActivity.jump(
                                context,
                                coin,
                                selectedCoin,
                                giftCoins,
                                startTab
                            )
                        }
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_reward_daily) -> {
                    if (UserInfoManager.isLogin) {
                        SmartMiningDailyProfitActivity.jump(context)
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_reward_detail_list) -> {
                    if (UserInfoManager.isLogin) {
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        val giftStr = uri.getQueryParameter("gift")
                        // The gift parameter is split on commas, so gift=a,b gives ["a","b"]. An
                        // empty gift= gives one empty string, and a missing parameter gives an
                        // empty array.
                        val giftCoins = giftStr?.split(",")?.toTypedArray() ?: arrayOf()
                        RevenueRecordActivity.jump(
                            context,
                            coin,
                            coin,
                            giftCoins,
                        )
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_revenue_record_detail) -> {
                    if (UserInfoManager.isLogin) {
                        // Here the "type" parameter, not "tab", becomes the starting tab and
                        // defaults to "overview". selectedCoin falls back to the coin parameter,
                        // which itself falls back to COIN_BTC.
                        val selectedCoin = uri.getQueryParameter("type") ?: "overview"
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        val coinSelected = uri.getQueryParameter("selectedCoin") ?: coin
                        getGiftCoinMapSafe("gift_coin_map") { map ->
                            val giftCoins = map[coin]?.map { it.gift_coin }?.toTypedArray()
                            val type = selectedCoin
                            RevenueRecordActivity.jump(
                                context,
                                coin,
                                coinSelected,
                                giftCoins,
                                type,
                            )
                        }
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_mining_setting) -> {
                    if (UserInfoManager.isLogin) {
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        MiningSettingActivity.jump(coin)
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_profit_setting) -> {
                    if (UserInfoManager.isLogin) {
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        ProfitSettingActivity.jump(coin)
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_smart_coin_mining) -> {
                    if (UserInfoManager.isLogin) {
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        // Only coins that CoinUtil.isBitcoinPool accepts open the settings screen.
                        // For other coins nothing opens, but the branch still returns true.
                        if (CoinUtil.isBitcoinPool(coin)) {
                            SmartPoolSettingActivity.jump(coin)
                        }
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_notification_setting) -> {
                    if (UserInfoManager.isLogin) {
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        ComposeActivity.jump(
                            context,
                            Screen.Setting.NoticeSetting.route + "/" + coin
                        )
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_mining_share) -> {
                    if (UserInfoManager.isLogin) {
                        val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
                        MiningShareActivity.jump(coin)
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_assets_record_list) -> {
                    if (UserInfoManager.isLogin) {
                        val tab = uri.getQueryParameter("tab") ?: "detail"
                        // For example, tab=withdraw gives index 1 and tab=exchange gives 3. The
                        // records page always opens for COIN_BTC whatever coin the link names.
                        val tagIndex = when (tab) {
                            "deposit" -> 2
                            "withdraw" -> 1
                            "exchange" -> 3
                            "detail" -> 0
                            else -> 0
                        }
                        RecordsActivity.forward2Records(
                            context,
                            CoinUtil.COIN_BTC,
                            tagIndex,
                        )
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_account_management) -> {
                    if (UserInfoManager.isLogin) {
                        AccountManagementActivity.jump()
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_my_computing_power) -> {
                    if (UserInfoManager.isLogin) {
                        MyComputingPowerActivity.jump()
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_security_center) -> {
                    if (UserInfoManager.isLogin) {
                        SafeCenterActivity.jump()
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_extract_futures) -> {
                    toast("Hedging is not currently supported")
                    return true
                }

                context.getString(R.string.uri_farm_mining_order) -> {
                    if (UserInfoManager.isLogin) {
                        val tab = uri.getQueryParameter("tab") ?: "order"
                        // The link's tab name is mapped to the record screen's own tab key, so
                        // tab=bill opens the PledgeRecord route followed by "/staking_record".
                        // Unknown or missing tabs use "debt_settled".
                        val selectTab = when (tab) {
                            "order" -> "debt_settled"
                            "bill" -> "staking_record"
                            "delegate" -> "delegate_transaction"
                            else -> "debt_settled"
                        }
                        ComposeActivity.jump(
                            context,
                            Screen.Home.Pledge.PledgeRecord.route + "/" + selectTab
                        )
                    } else {
                        LoginActivity.forward2Login(
                            context,
                            "bridge",
                            url,
                        )
                    }
                    return true
                }

                context.getString(R.string.uri_register) -> {
                    RegisterActivity.forward2Register(context)
                    return true
                }

                context.getString(R.string.uri_authentication_jump) -> {
                    val typeParam = uri.getQueryParameter("type")
                    if (typeParam == "password") {
                        // Only type=password notifies the login password repository that its reset
                        // flow has ended, before the current screen closes.
                        LoginPwdRepository.get().notifyResetFlowFinished()
                    }
                    // Only an Activity context can be finished; with any other context nothing
                    // closes, yet the link still counts as handled.
                    context.let { if (it is Activity) it.finish() }
                    return true
                }

                context.getString(R.string.uri_back) -> {
                    context.let { if (it is Activity) it.finish() }
                    return true
                }

                context.getString(R.string.uri_messages) -> {
                    MessageCenterActivity.jump()
                    return true
                }

                context.getString(R.string.uri_message_detail) -> {
                    val msgId = uri.getQueryParameter("id") ?: ""
                    MessageDetailActivity.jump(msgId)
                    return true
                }
            }
        } catch (e: Throwable) {
            // Any failure, including one thrown by an activity start, is only printed, and the
            // method then reports the link as unhandled.
            e.printStackTrace()
        }

        return false
    }

    private fun handleMainPage(uri: Uri, context: Context) {
        // A missing tab parameter becomes "" and takes the else branch. Only tab=home goes
        // straight to the home tab, and it does so without checking login.
        when (val tab = uri.getQueryParameter("tab") ?: "") {
            "home" -> {
                MainActivity.forward2Main(context, MainTabLayout.POSITION_HOME)
            }

            else -> {
                if (UserInfoManager.isLogin) {
                    val intent = Intent(context, MainActivity::class.java)
                    // The full uri travels as the "uri" extra so MainActivity can act on its query
                    // itself.
                    intent.putExtra("uri", uri)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } else {
                    // Open the main page underneath the login page, which continues to the uri afterwards
                    val mainIntent = Intent(context, MainActivity::class.java)
                    mainIntent.putExtra("tabChecked", MainTabLayout.POSITION_HOME)
                    // An Activity context can start the stack in its own task. Any other context
                    // needs FLAG_ACTIVITY_NEW_TASK on the first intent, because Android refuses to
                    // start an activity from outside an Activity without it.
                    if (context is Activity) {
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    } else {
                        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    }

                    val loginIntent = Intent(context, LoginActivity::class.java)
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    loginIntent.putExtra("login_business", "bridge")
                    loginIntent.putExtra("url", uri.toString())
                    // startActivities builds the back stack in array order, so LoginActivity
                    // appears on top of MainActivity and backing out of login lands on the home
                    // tab.
                    context.startActivities(arrayOf(mainIntent, loginIntent))
                }
            }
        }
    }

    /**
     * Both scheme and host must equal one of two fixed pairs exactly, with a case-sensitive
     * comparison. The first pair comes from HelpUrls, and the second pair is written in place.
     */
    fun isPoolURI(scheme: String, host: String): Boolean {
        return (HelpUrls.POOL_SCHEME == scheme && HelpUrls.POOL_HOST == host)
                || ("miningapp" == scheme && "pool.example" == host)

    }

}
