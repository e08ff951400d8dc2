/*
 * Routes in-app link strings to screens. jump4Uri sends http and https addresses to the web
 * screen. Other links must carry a scheme and host accepted by isPoolURI; their path is then
 * compared against string resources one by one, and the matching activity is started. Most routes
 * check the login state first and send a signed-out user to the login screen with the business
 * "bridge" and the full link. The main-page route goes through handleMainPage, which can stack the
 * login screen over MainActivity. The object keeps no state of its own: each call reads only its
 * arguments, the login state and the gift-coin map.
 */
package com.dallavan.pool.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dallavan.pool.R
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.home.accelerate.TxAccelerateActivity
import com.dallavan.pool.main.home.calculator.ProfitCalculatorActivity
import com.dallavan.pool.main.home.lever.LeversActivity
import com.dallavan.pool.main.home.lever.record.RecordActivity
import com.dallavan.pool.main.home.message.MessageCenterActivity
import com.dallavan.pool.main.home.message.MessageDetailActivity
import com.dallavan.pool.main.home.pledge.PledgeActivity
import com.dallavan.pool.main.home.pledge.detail.PledgeDetailActivity
import com.dallavan.pool.main.mine.MineActivity
import com.dallavan.pool.main.mine.accountmanage.AccountManagementActivity
import com.dallavan.pool.main.mine.arithnotice.AccountListActivity
import com.dallavan.pool.modules.mine.computing.MyComputingPowerActivity
import com.dallavan.pool.main.mine.coupon.CouponActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.main.mine.observer.ObserverActivity
import com.dallavan.pool.main.mine.register.RegisterActivity
import com.dallavan.pool.main.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.main.miner.setting.HashRateChangeAlertActivity
import com.dallavan.pool.main.miner.setting.MiningSettingActivity
import com.dallavan.pool.main.miner.setting.ProfitSettingActivity
import com.dallavan.pool.main.miner.setting.share.MiningShareActivity
import com.dallavan.pool.main.miner.setting.smartmining.SmartPoolSettingActivity
import com.dallavan.pool.main.pool.record.RevenueRecordActivity
import com.dallavan.pool.main.pool.smartmining.SmartMiningDailyProfitActivity
import com.dallavan.pool.main.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.main.wallet.exchange.ExchangeActivity
import com.dallavan.pool.main.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.getGiftCoinMap
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.CloseUpdateLoginPwdEvent
import org.greenrobot.eventbus.EventBus

object URIJumpUtil {

  /**
   * Opens the main screen for the main-page link. The tab "home" goes straight to tab 0 whatever
   * the login state. Any other or missing tab opens MainActivity with the link for a signed-in
   * user, or opens MainActivity with the login screen above it for a signed-out user.
   */
  private fun handleMainPage(uri: Uri, context: Context) {
    // A missing tab becomes an empty string, so it never equals "home" and takes the else branch.
    val tab = uri.getQueryParameter("tab") ?: ""
    if (tab == "home") {
      MainActivity.forward2Main(context, 0)
    } else {
      // The login check uses the context from AppModule, not the context passed in; the same check
      // is repeated in each guarded route of jump4Uri.
      if (UserInfoManager.isLogin(AppModule.provideContext())) {
        context.startActivity(Intent(context, MainActivity::class.java).apply {
          putExtra("uri", uri) // 在 MainActivity 处理
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
      } else {
        // startActivities builds a two-screen back stack with LoginActivity on top and
        // MainActivity at tab 0 below it, so leaving the login screen lands on the home tab.
        context.startActivities(arrayOf(
            Intent(context, MainActivity::class.java).apply {
              putExtra("tabChecked", 0)
              // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
              // only that case replaces the flags. An Activity context just adds CLEAR_TOP to the
              // flags already set.
              if (context is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
              } else {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
              }
            }, Intent(context, LoginActivity::class.java).apply {
              addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
              putExtra("login_business", "bridge")
              // The whole link is passed as text together with the "bridge" business, the same
              // pair the guarded routes in jump4Uri give to forward2Login.
              putExtra("url", uri.toString())
            }))
      }
    }
  }

  /**
   * Returns true when the link was handled: a web address, or a recognised path, even if that path
   * only redirected to login. Returns false for a foreign scheme or host, an unknown path, or any
   * thrown error. webView changes only the login and buy routes.
   */
  @JvmStatic
  fun jump4Uri(context: Context, url: String, webView: Boolean = false): Boolean {
    try {
      // Web addresses are handled before parsing, so they never reach the scheme and host check
      // below.
      if (url.startsWith("http://") || url.startsWith("https://")) {
        WebActivity.forward2Web(context, url)
        return true
      }
      val uri = Uri.parse(url)
      // A missing scheme or host is turned into an empty string, so such links fail the check and
      // return false instead of throwing.
      if (!isPoolURI(uri.scheme ?: "", uri.host ?: "")) {
        return false
      }
      val path = uri.path
      // Paths are tested in this fixed order and the first equal resource wins. A null path equals
      // none of them, so the method falls through to the final false.
      if (path == context.getString(R.string.deep_link_main)) {
        handleMainPage(uri, context)
        return true
      }
      if (path == context.getString(R.string.deep_link_exchange)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val tab = uri.getQueryParameter("tab") ?: ""
          // tab=immed gives 0 and tab=auto gives 1. Any other value, or none, also gives 0.
          ExchangeActivity.jump(
              if (tab == "immed") 0 else if (tab == "auto") 1 else 0)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_coupon)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val tab = uri.getQueryParameter("tab") ?: ""
          CouponActivity.forward2Coupon(
              context, if (tab == "unuse") 0 else if (tab == "used") 1 else
            0)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_coinwalletwithdraw)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val business = uri.getQueryParameter("business")
          // With no coin parameter, the BTC constant from CoinUtil is used; the coin routes below
          // follow the same default.
          val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          WithdrawActivity.jump(coin,
              when (business) {
                "inner" -> 1
                "to_coinex" -> 2
                else -> 0
              })
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_login)) {
        // The login route skips the login check. The business is "web" when called with webView
        // true and "back" otherwise, and the original link goes along.
        LoginActivity.forward2Login(
            context,
            if (webView) "web" else "back",
            url)
        return true
      }
      // The mine screen opens with no login check.
      if (path == context.getString(R.string.deep_link_mine)) {
        MineActivity.forward2Mine(context)
        return true
      }
      if (path == context.getString(R.string.deep_link_buy_computing_power)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val from = uri.getQueryParameter("from")
          // Example: a signed-in call with webView true and no "from" opens the levers screen
          // directly. Adding from=anything, or calling with webView false, hands the link to
          // MainActivity on tab 0 instead.
          if (from.isNullOrEmpty() && webView) {
            LeversActivity.forward2Levers(context)
          } else {
            MainActivity.forward2Main(context, 0, null, uri)
          }
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_buy_pledge)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val from = uri.getQueryParameter("from")
          if (from.isNullOrEmpty() && webView) {
            PledgeActivity.forward2Pledge(context)
          } else {
            MainActivity.forward2Main(context, 0, null, uri)
          }
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_finance)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          // Same intent as the signed-in main-page case: MainActivity gets the parsed link as the
          // "uri" extra in a new or cleared task.
          context.startActivity(Intent(context, MainActivity::class.java).apply {
            putExtra("uri", uri) // 在 MainActivity 处理
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
          })
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_mining_calculate)) {
        // The calculator and the accelerator open with no login check.
        ProfitCalculatorActivity.jump()
        return true
      }
      if (path == context.getString(R.string.deep_link_tx_accelerator)) {
        TxAccelerateActivity.forward2Accelerate()
        return true
      }
      if (path == context.getString(R.string.deep_link_observe)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          // A missing tab defaults to "shared". The mapping is shared to 0, favorites to 1,
          // favourites-external to 2, and any other value to 0.
          val tab = uri.getQueryParameter("tab") ?: "shared"
          ObserverActivity.jump(
              context,
              when (tab) {
                "shared" -> 0
                "favourites-external" -> 2
                "favorites" -> 1
                else -> 0
              })
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_profit_record)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val currentCoin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          val tab = uri.getQueryParameter("tab") ?: "overview"
          // When the gift-coin map is empty, no coin list is passed. Otherwise the list is the
          // gift_coin values stored under the current coin, which is still null if that coin has
          // no entry.
          val giftCoinMap = getGiftCoinMap("gift_coin_map")
          if (giftCoinMap.isEmpty()) {
            // The current coin is passed twice, once as the coin and once as the selected coin.
            RevenueRecordActivity.jump(context, currentCoin, currentCoin, null, tab)
          } else {
            val coinList = giftCoinMap[currentCoin]?.map { it.gift_coin }?.toTypedArray()
            RevenueRecordActivity.jump(context, currentCoin, currentCoin, coinList, tab)
          }
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_income_record)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          SmartMiningDailyProfitActivity.jump(context)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_giftcoin_rate)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val currentCoin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          // Example: gift=A,B becomes the array [A, B]. A missing parameter gives an empty array,
          // not null. No tab is passed on this route.
          val gift = uri.getQueryParameter("gift")?.split(",")?.toTypedArray() ?: arrayOf()
          RevenueRecordActivity.jump(context, currentCoin, currentCoin, gift)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_gift_coin)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          // This route reads its tab from the "type" parameter, and selectedCoin falls back to the
          // coin when absent.
          val tab = uri.getQueryParameter("type") ?: "overview"
          val currentCoin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          val selectedCoin = uri.getQueryParameter("selectedCoin") ?: currentCoin
          val giftCoinMap = getGiftCoinMap("gift_coin_map")
          if (giftCoinMap.isEmpty()) {
            RevenueRecordActivity.jump(context, currentCoin, selectedCoin, null, tab)
          } else {
            val coinList = giftCoinMap[currentCoin]?.map { it.gift_coin }?.toTypedArray()
            RevenueRecordActivity.jump(context, currentCoin, selectedCoin, coinList, tab)
          }
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_smart_mining_preference)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          MiningSettingActivity.jump(coin)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_profit_setting)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          ProfitSettingActivity.jump(coin)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_smart_pool_setting)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          // Only bitcoin and zcash pools open the setting screen. Any other coin opens nothing,
          // yet the route still returns true.
          if (CoinUtil.isBitcoinPool(coin) || CoinUtil.isZcashPool(coin)) {
            // 比特币跟zcash支持选币
            SmartPoolSettingActivity.jump(coin)
          }
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_hash_rate_notice)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          HashRateChangeAlertActivity.jump(coin)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_flash_surplus_share)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val coin = uri.getQueryParameter("coin") ?: CoinUtil.COIN_BTC
          MiningShareActivity.jump(coin)
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_asset_record)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val tab = uri.getQueryParameter("tab") ?: "detail"
          // The coin query parameter is not read here: records always open with the BTC constant.
          // The tab maps detail to 0, rechange-withdraw to 1, exchange to 2, and anything else to
          // 0.
          val coin = CoinUtil.COIN_BTC
          RecordsActivity.forward2Records(context, coin,
              when (tab) {
                "detail" -> 0
                "rechange-withdraw" -> 1
                "exchange" -> 2
                else -> 0
              })
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_account_management)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          // The account management, computing power and profile routes each open their screen
          // after the login check, with no parameters.
          AccountManagementActivity.jump()
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_mining_power)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          MyComputingPowerActivity.jump()
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_profile)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          SafeCenterActivity.jump()
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_mining_order)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val tab = uri.getQueryParameter("tab") ?: "order"
          // Order tabs map order to 0, history to 1, bill to 2, and anything else to 0.
          RecordActivity.jump(context, when (tab) {
            "order" -> 0
            "history" -> 1
            "bill" -> 2
            else -> 0
          })
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_staking_order)) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
          val tab = uri.getQueryParameter("tab") ?: "order"
          // Staking tabs map order to 0, delegate to 1, bill to 2, and anything else to 0.
          PledgeDetailActivity.jump(when (tab) {
            "order" -> 0
            "delegate" -> 1
            "bill" -> 2
            else -> 0
          })
        } else {
          LoginActivity.forward2Login(context, "bridge", url)
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_register)) {
        // Registration opens with no login check.
        RegisterActivity.forward2Register(context)
        return true
      }
      if (path == context.getString(R.string.deep_link_preset_key)) {
        // Only type=password posts CloseUpdateLoginPwdEvent. Other or missing types post nothing,
        // but the caller is still finished below.
        uri.getQueryParameter("type")?.let {
          when (it) {
            "password" -> {
              EventBus.getDefault().post(CloseUpdateLoginPwdEvent())
            }
            else -> {
            }
          }
        }
        // Finishing only happens when the context is an Activity. With another context the route
        // does nothing more but still returns true.
        if (context is Activity) {
          context.finish()
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_disable)) {
        if (context is Activity) {
          context.finish()
        }
        return true
      }
      if (path == context.getString(R.string.deep_link_arith_notice)) {
        // The arith notice and message center routes open with no login check and no parameters.
        AccountListActivity.jump()
        return true
      }
      if (path == context.getString(R.string.deep_link_message)) {
        MessageCenterActivity.jump()
        return true
      }
      if (path == context.getString(R.string.deep_link_message_detail)) {
        // A missing id is passed on as an empty string, not rejected.
        val id = uri.getQueryParameter("id") ?: ""
        MessageDetailActivity.jump(id)
        return true
      }
    } catch (e: Throwable) {
      // Any Throwable, including an error from starting an activity, is printed and swallowed, so
      // the call ends with the false below.
      e.printStackTrace()
    }
    // Reached on a thrown error or when no path matched.
    return false
  }

  /**
   * Accepts exactly two scheme and host pairs: the pair from LinkInfo, or the literal pair below.
   * Because && binds tighter than ||, the scheme and host must match within the same pair.
   */
  fun isPoolURI(scheme: String, host: String): Boolean {
    return (LinkInfo.SCHEME == scheme && LinkInfo.HOST == host)
        || "viabtcpool" == scheme && "pelvovan.com" == host
  }
}
