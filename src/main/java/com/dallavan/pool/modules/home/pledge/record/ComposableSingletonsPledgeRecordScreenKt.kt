package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import kotlin.Unit

/**
 * Holds one shared composable lambda per item body, built once here instead of on every
 * recomposition; each number passed to composableLambdaInstance is that lambda's key.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$PledgeRecordScreenKt` {
    @JvmField
    var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        1689004161,
        false,
        ComposableSingletonsPledgeRecordScreenKt1,
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    @JvmField
    var lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        867601944,
        false,
        ComposableSingletonsPledgeRecordScreenKt2,
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    @JvmField
    var lambda_3: Function3<LazyItemScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        975250201,
        false,
        ComposableSingletonsPledgeRecordScreenKt3,
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The fields are var, so these getters return whatever value is currently assigned.
     */
    fun `getLambda_1$app_googlePlayRelease`(): Function3<LazyItemScope, Composer, Int, Unit> {
        return lambda_1
    }

    fun `getLambda_2$app_googlePlayRelease`(): Function3<LazyItemScope, Composer, Int, Unit> {
        return lambda_2
    }

    fun `getLambda_3$app_googlePlayRelease`(): Function3<LazyItemScope, Composer, Int, Unit> {
        return lambda_3
    }
}
