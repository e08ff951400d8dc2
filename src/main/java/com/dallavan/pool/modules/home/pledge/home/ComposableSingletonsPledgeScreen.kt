/*
 * Holds six fixed composable bodies for lazy-list items, each kept as a property of a singleton
 * object so one lambda instance is built once and reused across recompositions. They draw an intro
 * header, dividers, expandable intro text, loan process content and an empty page.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.modules.home.pledge.common.LoanProcessContent
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaExpandableText
import com.dallavan.pool.core.ui.composable.ViaThinDivider

/**
 * None of the bodies reads its LazyItemScope receiver, hence the suppression.
 */
@Suppress("UnusedReceiverParameter")
internal object `ComposableSingletons$PledgeScreenKt` {
	internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
		PledgeIntroTop()
	}
	internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
		ViaThinDivider(modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp))
	}
	internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
		ViaExpandableText(
			text = stringResource(id = R.string.pledge_intro),
			modifier = Modifier.padding(horizontal = 16.dp),
		)
	}
	/**
	 * Chained paddings add up: 28dp on top plus 16dp on the left and right.
	 */
	internal val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
		LoanProcessContent(
			modifier = Modifier
				.padding(top = 28.dp)
				.padding(horizontal = 16.dp),
		)
	}
	/**
	 * Unlike lambda-2, this divider has no padding.
	 */
	internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
		ViaThinDivider()
	}
	internal val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
		ViaEmptyPage()
	}
}
