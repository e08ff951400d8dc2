/*
 * Declares the suspend HTTP calls for shared observers: listing, creating and deleting observers
 * and setting their authority, generic setting items chosen by a business path segment, paged
 * favourites and their hash reminders, and favourites under a separate foreign_observer path.
 * Retrofit builds the implementation from these annotations (see ObserverApiModule), so paths and
 * query names must match the server exactly. Each call returns a NetResponse wrapper, and calls
 * whose reply is not read as a model return a bare JsonElement.
 */
package com.dallavan.pool.modules.observer

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.observer.model.AddObserverBody
import com.dallavan.pool.modules.observer.model.AddObserverFavouritesBody
import com.dallavan.pool.modules.observer.model.ObserverAccount
import com.dallavan.pool.modules.observer.model.ObserverAuthorityBody
import com.dallavan.pool.modules.observer.model.ObserverBean
import com.dallavan.pool.modules.observer.model.ObserverHashRemindBean
import com.dallavan.pool.modules.observer.model.ObserverHashRemindBody
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ObserverApi {
    @GET("/res/setting/observer")
    suspend fun fetchSharedObservers(): NetResponse<List<ObserverBean>>

    @POST("/res/setting/observer")
    suspend fun createObserver(@Body body: AddObserverBody): NetResponse<ObserverBean>

    /**
     * The observer to remove is named by a query parameter, not a request body.
     */
    @DELETE("/res/setting/observer")
    suspend fun deleteObserver(@Query("observer_id") observerId: String): NetResponse<JsonElement>

    @POST("/res/setting/observer/auth")
    suspend fun updateAuthority(@Body body: ObserverAuthorityBody): NetResponse<JsonElement>

    /**
     * With encoded = true the business value is inserted as is, without escaping, so a value
     * containing slashes reaches a deeper path. Items come back as raw JSON objects because their
     * shape depends on that segment.
     */
    @GET("/res/setting/{business}")
    suspend fun fetchEditItems(@Path("business", encoded = true) business: String): NetResponse<List<JsonObject>>

    /**
     * Uses the same unescaped business path as fetchEditItems. Retrofit leaves a null query
     * parameter out of the URL, so either observer_id or id may be omitted.
     */
    @DELETE("/res/setting/{business}")
    suspend fun deleteEditItem(
        @Path("business", encoded = true) business: String,
        @Query("observer_id") observerId: String?,
        @Query("id") id: String?
    ): NetResponse<JsonElement>

    @POST("/res/setting/observer/favorites")
    suspend fun addFavourite(@Body body: AddObserverFavouritesBody): NetResponse<ObserverFavouritesBean>

    @PUT("/res/setting/observer/favorites")
    suspend fun updateFavourite(@Body body: ObserverFavouritesBean): NetResponse<JsonElement>

    @DELETE("/res/setting/observer/favorites")
    suspend fun deleteFavourite(@Query("id") id: String): NetResponse<JsonElement>

    /**
     * The page and limit values are passed through to the server unchanged, and the reply is
     * wrapped in PageData.
     */
    @GET("/res/setting/observer/favorites")
    suspend fun fetchFavourites(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<PageData<ObserverFavouritesBean>>

    /**
     * Reminders are looked up by both the observer id and the observer user id, and both are
     * required.
     */
    @GET("/res/setting/observer/favorites/hashremind")
    suspend fun fetchHashRemind(
        @Query("observer_id") observerId: String,
        @Query("observer_user_id") observerUserId: String
    ): NetResponse<List<ObserverHashRemindBean>>

    @GET("/res/setting/observer/favorites/hashremind/accounts")
    suspend fun fetchHashRemindAccounts(
        @Query("id") id: String
    ): NetResponse<List<ObserverAccount>>

    @POST("/res/setting/observer/favorites/hashremind")
    suspend fun updateHashRemind(@Body body: ObserverHashRemindBody): NetResponse<JsonElement>

    /**
     * The foreign_observer calls mirror the favourites calls above with the same body types.
     * Unlike fetchFavourites, the fetch here takes no paging and returns a plain list.
     */
    @POST("/res/setting/foreign_observer/favorites")
    suspend fun addExternalFavourite(@Body body: AddObserverFavouritesBody): NetResponse<ObserverFavouritesBean>

    @PUT("/res/setting/foreign_observer/favorites")
    suspend fun updateExternalFavourite(@Body body: ObserverFavouritesBean): NetResponse<JsonElement>

    @GET("/res/setting/foreign_observer/favorites")
    suspend fun fetchExternalFavourites(): NetResponse<List<ObserverFavouritesBean>>

    @DELETE("/res/setting/foreign_observer/favorites")
    suspend fun deleteExternalFavourite(@Query("id") id: String): NetResponse<JsonElement>
}
