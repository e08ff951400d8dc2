/*
 * Holds one lazily built Moshi instance with Kotlin reflection support and lazily created adapters
 * for two fixed generic shapes: string-to-string maps, and maps from string to lists of
 * RewardBean. Each ParameterizedType supplies the type arguments that erasure would otherwise
 * lose. Each adapter is built from the shared moshi on first access.
 */
package com.dallavan.pool.utils.datastore

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dallavan.pool.model.bean.PoolPricingBean
import java.lang.reflect.ParameterizedType

@StabilityInferred(parameters = 0)
object MoshiManager {
    val moshi: Moshi by lazy { //传入lazy，第一次调用时才创建
        //KotlinJsonAdapterFactory 用于支持 Kotlin 类
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory()).build()
    }

    private val mapType: ParameterizedType by lazy {
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        )
    }

    val mapAdapter: JsonAdapter<Map<String, String>> by lazy {
        moshi.adapter<Map<String,String>>(mapType)
    }

    private val giftCoinMapType: ParameterizedType by lazy {
        // List<PoolPricingBean.RewardBean>
        val listType = Types.newParameterizedType(
            List::class.java, PoolPricingBean.RewardBean::class.java
        )
        // Map<String, List<PoolPricingBean.RewardBean>>
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            listType
        )
    }

    /**
     * Built once on first use and then reused, since Kotlin's lazy is synchronized by default.
     */
    val giftCoinMapAdapter: JsonAdapter<Map<String, List<PoolPricingBean.RewardBean>>> by lazy {
        moshi.adapter<Map<String, List<PoolPricingBean.RewardBean>>>(giftCoinMapType)
    }
}
