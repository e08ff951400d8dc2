/*
 * Wraps the WorkerApi endpoints for miner groups, worker lists and list-column settings in one
 * injected singleton. Group calls and fetchWorkers use apiCallRaw and hand back the NetResponse
 * wrapper, while the other calls use apiCall and get the payload directly. Group changes are
 * announced through a shared flow, but only when notifyGroupsChanged is called. Code outside
 * injection reaches the same instance through the companion's Hilt entry point.
 */
package com.dallavan.pool.modules.miner

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.modules.miner.model.AddGroupBody
import com.dallavan.pool.modules.miner.model.AddMiners2GroupBody
import com.dallavan.pool.modules.miner.model.ColumnCheckItem
import com.dallavan.pool.modules.miner.model.ColumnConfigBean
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.modules.miner.model.SaveColumnsReq
import com.dallavan.pool.modules.miner.model.UpdateGroupBody
import com.dallavan.pool.utils.CoinUtil
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.JsonElement

@Singleton
class WorkerRepository @Inject constructor(
    private val api: WorkerApi,
) {
    // 矿工分组变更广播：分组增删改后通知观察方刷新分组列表
    private val _groupChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    /**
     * No replay, so a collector that subscribes after a signal never sees it.
     */
    val groupChanges: SharedFlow<Unit> = _groupChanges.asSharedFlow()

    /**
     * The add, delete and rename calls do not emit on groupChanges themselves.
     */
    suspend fun addGroup(coin: String, groupName: String): NetResponse<MinerManagerGroupBean> =
        apiCallRaw { api.addGroup(coin, AddGroupBody(groupName)) }

    suspend fun deleteGroup(coin: String, groupId: String): NetResponse<JsonElement> =
        apiCallRaw { api.deleteGroup(coin, groupId) }

    suspend fun updateGroupName(coin: String, groupId: String, groupName: String): NetResponse<MinerManagerGroupBean> =
        apiCallRaw { api.updateGroupName(coin, UpdateGroupBody(groupId, groupName)) }

    suspend fun fetchGroups(coin: String): List<MinerManagerGroupBean> =
        apiCall { api.fetchGroups(coin) }

    /**
     * Smart mining coins use a different endpoint that takes neither coin nor groupId, so those
     * two arguments are ignored on that path. A null status is passed through unchanged.
     */
    suspend fun fetchWorkers(
        coin: String, groupId: String, workerName: String,
        page: Int, limit: Int, sortBy: String, sortOrder: String, status: String?,
    ): NetResponse<MinerManagerWorkerListBean> = apiCallRaw {
        // SMART Mining 与普通矿工走不同接口，共用 MinerManagerWorkerListBean
        if (CoinUtil.isSmartMining(coin)) {
            api.fetchSmartMiningWorkers(workerName, sortBy, sortOrder, page, limit, status)
        } else {
            api.fetchGroupWorkers(coin, groupId, workerName, page, limit, sortBy, sortOrder, status)
        }
    }

    /**
     * 移动矿工到指定分组，coin/groupId/workerIds 一并传给服务端。
     */
    suspend fun moveWorkers(coin: String, groupId: String, workerIds: String) {
        // workerIds is sent as a single string without splitting, and the result is discarded.
        apiCall { api.moveWorkers(AddMiners2GroupBody(coin, groupId, workerIds)) }
    }

    suspend fun deleteWorkers(workerIds: String) {
        apiCall { api.deleteWorkers(workerIds) }
    }

    /**
     * Fire a "groups changed" signal so UI observers can refresh.
     * Call from any site that mutates the group list on the server.
     */
    fun notifyGroupsChanged() {
        // tryEmit never suspends. With no collectors it succeeds and the signal is simply dropped.
        // If 16 signals are already buffered for slow collectors, it returns false, and that
        // result is ignored.
        _groupChanges.tryEmit(Unit)
    }

    suspend fun fetchColumns(): List<ColumnConfigBean> =
        apiCall { api.fetchColumns() }.columns

    suspend fun saveColumns(columns: List<ColumnConfigBean>) {
        // Only selectable columns are saved, each reduced to its key and checked flag. For
        // example, four columns with one non-selectable send three items. An empty result still
        // sends a request with no items.
        val items = columns
            .filter { it.selectable }
            .map { ColumnCheckItem(it.key, it.checked) }
        apiCall { api.saveColumns(SaveColumnsReq(items)) }
    }

    companion object {
        /**
         * This needs the Hilt singleton component to be built already, and it returns the same
         * instance that injection supplies.
         */
        fun get(): WorkerRepository = EntryPointAccessors
            .fromApplication(AppModule.provideContext(), Provider::class.java)
            .workerRepository()
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun workerRepository(): WorkerRepository
    }
}
