/*
 * Exposes four suspend operations for a user's profit coins and profit settlement types, each
 * forwarding one ProfitSettingApi call through apiCall so every request shares the same wrapper.
 * The class keeps no state of its own and is injected as a singleton.
 */
package com.dallavan.pool.modules.miner.setting

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.miner.setting.model.ModifyProfitCoinData
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinData
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinReq
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeBean
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeReq
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfitSettingRepository @Inject constructor(
  private val api: ProfitSettingApi
) {

  suspend fun fetchProfitCoins(userId: String): ProfitCoinData {
    return apiCall { api.fetchProfitCoins(userId) }
  }

  /**
   * Returns the map that ProfitSettingViewModel posts unchanged to profitTypeMap.
   */
  suspend fun fetchProfitTypes(userId: String): Map<String, String> {
    return apiCall { api.fetchProfitTypes(userId) }
  }

  suspend fun updateProfitCoin(body: ProfitCoinReq): ModifyProfitCoinData {
    return apiCall { api.updateProfitCoin(body) }
  }

  /**
   * ProfitSettingViewModel posts this result to updateProfitTypeBean after a successful update.
   */
  suspend fun updateProfitType(body: ProfitTypeReq): ProfitTypeBean {
    return apiCall { api.updateProfitType(body) }
  }

}
