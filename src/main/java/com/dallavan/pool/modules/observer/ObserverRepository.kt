/*
 * Wraps the observer API so that observer lists, favourites, external favourites and hash-rate
 * reminders can be fetched and edited. Each suspend method passes its request to apiCall and
 * returns whatever apiCall yields. The only shared state is a flow of business keys. No method
 * here emits to that flow by itself, so a caller must call notifyObserversChanged after an edit
 * for collectors to hear of it. The companion get reaches the same Hilt singleton from code that
 * cannot be injected.
 */
package com.dallavan.pool.modules.observer

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.observer.model.AddObserverBody
import com.dallavan.pool.modules.observer.model.AddObserverFavouritesBody
import com.dallavan.pool.modules.observer.model.ObserverAccount
import com.dallavan.pool.modules.observer.model.ObserverAuthorityBody
import com.dallavan.pool.modules.observer.model.ObserverBean
import com.dallavan.pool.modules.observer.model.ObserverHashRemindBean
import com.dallavan.pool.modules.observer.model.ObserverHashRemindBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.JsonObject

/**
 * Being a singleton makes every collector of observerChanges see the same flow.
 */
@Singleton
class ObserverRepository @Inject constructor(
    private val api: ObserverApi,
) {

    /** Emits the business whose observers changed. */
    private val _observerChanges = MutableSharedFlow<String>(extraBufferCapacity = 16)
    /**
     * There is no replay, so a collector receives only the business keys emitted after it
     * subscribes.
     */
    val observerChanges: SharedFlow<String> = _observerChanges.asSharedFlow()

    fun notifyObserversChanged(business: String) {
        // tryEmit never suspends. If 16 values are already buffered for a slow collector, it
        // returns false and this key is lost. With no collectors, the key is simply discarded. The
        // return value is ignored either way.
        _observerChanges.tryEmit(business)
    }

    suspend fun updateAuthority(body: ObserverAuthorityBody) {
        // Whatever the call returns is discarded, so callers learn only whether apiCall completed.
        apiCall { api.updateAuthority(body) }
    }

    suspend fun fetchSharedObservers(): List<ObserverBean> = apiCall { api.fetchSharedObservers() }

    // 观察列表 增删改查 (4)
    suspend fun fetchEditItems(business: String): List<JsonObject> = apiCall { api.fetchEditItems(business) }

    suspend fun createObserver(body: AddObserverBody): ObserverBean = apiCall { api.createObserver(body) }

    suspend fun deleteObserver(observerId: String) {
        apiCall { api.deleteObserver(observerId) }
    }

    /**
     * Both nullable ids are forwarded as they are, so the API decides which item the pair
     * identifies.
     */
    suspend fun deleteEditItem(business: String, observerId: String?, id: String?) {
        apiCall {
            api.deleteEditItem(business, observerId, id)
        }
    }

    // 收藏夹 增删改查 (4)
    suspend fun fetchFavourites(page: Int, limit: Int): PageData<ObserverFavouritesBean> = apiCall {
        // The page and limit values are forwarded without checks or defaults.
        api.fetchFavourites(page, limit)
    }

    suspend fun addFavourite(url: String, remark: String): ObserverFavouritesBean = apiCall {
        // Only url and remark go into the request body, and the created favourite is returned.
        api.addFavourite(AddObserverFavouritesBody(url, remark))
    }

    suspend fun updateFavourite(bean: ObserverFavouritesBean) {
        apiCall { api.updateFavourite(bean) }
    }

    suspend fun deleteFavourite(id: String) {
        apiCall { api.deleteFavourite(id) }
    }

    // 外部收藏夹 增删改查 (4)
    suspend fun fetchExternalFavourites(): List<ObserverFavouritesBean> = apiCall { api.fetchExternalFavourites() }

    suspend fun addExternalFavourite(url: String, remark: String): ObserverFavouritesBean = apiCall {
        // This builds the same body type as addFavourite but sends it to the external-favourites
        // endpoint.
        api.addExternalFavourite(AddObserverFavouritesBody(url, remark))
    }

    suspend fun updateExternalFavourite(bean: ObserverFavouritesBean) {
        apiCall { api.updateExternalFavourite(bean) }
    }

    suspend fun deleteExternalFavourite(id: String) {
        apiCall { api.deleteExternalFavourite(id) }
    }

    // 算力提醒 (3)
    suspend fun fetchHashRemind(observerId: String, observerUserId: String): List<ObserverHashRemindBean> = apiCall {
        api.fetchHashRemind(observerId, observerUserId)
    }

    suspend fun updateHashRemind(body: ObserverHashRemindBody) {
        apiCall { api.updateHashRemind(body) }
    }

    suspend fun fetchHashRemindAccounts(id: String): List<ObserverAccount> = apiCall {
        api.fetchHashRemindAccounts(id)
    }

    /**
     * EntryPoint for classes outside Hilt injection.
     * Usage from Kotlin:
     *	ObserverRepository.get()
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun observerRepository(): ObserverRepository
    }

    companion object {

        /**
         * Each call looks up the entry point again from the application context that AppModule
         * provides, and still returns the one singleton instance.
         */
        fun get(): ObserverRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).observerRepository()
        }
    }
}
