/*
 * Holds three replaceable lazy-list item bodies; each passes its item scope to a matching object
 * that draws the empty page sized to the list's viewport, and each getter returns whatever its
 * field holds when called.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds one shared composable lambda per item body, built once here instead of on every
 * recomposition.
 */
object `ComposableSingletons$PledgeRecordScreenKt` {
    /**
     * Being a mutable var, any assignment here changes what the matching getter returns
     * afterwards.
     */
    @JvmField
    var lambda_1: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsPledgeRecordScreenKt1(this) }

    @JvmField
    var lambda_2: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsPledgeRecordScreenKt2(this) }

    @JvmField
    var lambda_3: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsPledgeRecordScreenKt3(this) }

    fun `getLambda_1$app_googlePlayRelease`(): @Composable LazyItemScope.() -> Unit {
        return lambda_1
    }

    fun `getLambda_2$app_googlePlayRelease`(): @Composable LazyItemScope.() -> Unit {
        return lambda_2
    }

    fun `getLambda_3$app_googlePlayRelease`(): @Composable LazyItemScope.() -> Unit {
        return lambda_3
    }
}
