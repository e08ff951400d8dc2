/*
 * Two checkbox rows, each an icon beside a label. ViaAnnotatedStrCheckbox keeps its own checked
 * state: only a tap on the icon flips it and reports the new value, while a tap on the label goes
 * to a separate optional callback. ViaBlocksLabeledCheckbox keeps no state: it draws whatever
 * `checked` it is given, and a tap anywhere on the row calls back with no value. The two previews
 * show each row in use.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.primaryBlue

@Composable
fun ViaAnnotatedStrCheckbox(
	modifier: Modifier = Modifier,
	label: AnnotatedString,
	checked: Boolean = false,
	onCheckedChange: (Boolean) -> Unit,
	onClick: (() -> Unit)? = null,
) {
	// The state is seeded from `checked` only on first composition; with no key passed to
	// remember, later values of `checked` do not reset it.
	val isChecked = remember {
		mutableStateOf(checked)
	}
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		val checkedTint = if (isChecked.value) {
			R.drawable.ic_cbox_square_checked
		} else {
			R.drawable.ic_cbox_square_unchecked
		}
		Image(
			painter = painterResource(id = checkedTint),
			contentDescription = null,
			modifier = Modifier.clickable {
				// The local state is flipped before the callback runs, so the callback receives
				// the new value: tapping an unchecked icon passes true.
				isChecked.value = isChecked.value.not()
				onCheckedChange(isChecked.value)
			}
		)

		Spacer(modifier = Modifier.width(8.dp))

		val textColor = MaterialTheme.colorScheme.gray02
		Text(
			modifier = onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier,
			text = label,
			color = textColor,
			fontSize = 12.sp,
			lineHeight = 12.sp
		)
	}
}

@Preview(showBackground = true)
@Composable
private fun ViaAnnotatedStrCheckboxPreview() {
	val annoStr = buildAnnotatedString {
		withStyle(
			SpanStyle(
				color = MaterialTheme.colorScheme.gray02
			),
		) {
			append(stringResource(id = R.string.agree_pledge_agreement))
		}

		// This clickable span turns the second string blue, and its listener does nothing here, so
		// tapping it in the preview has no effect.
		val link = LinkAnnotation.Clickable(
			tag = "agreement_preview",
			styles = TextLinkStyles(
				SpanStyle(
					color = MaterialTheme.colorScheme.primaryBlue
				)
			),
			linkInteractionListener = remember {
				object : LinkInteractionListener {
					override fun onClick(link: LinkAnnotation) {

					}
				}
			}
		)

		withLink(link) {
			append(stringResource(id = R.string.pledge_agreement))
		}
	}

	ViaAnnotatedStrCheckbox(
		label = annoStr,
		onCheckedChange = remember {
			{ isChecked ->
			}
		},
		onClick = remember { { } }
	)
}

@Composable
fun ViaBlocksLabeledCheckbox(
	modifier: Modifier = Modifier,
	label: String,
	checked: Boolean = false,
	color: Color = MaterialTheme.colorScheme.gray01,
	onCheckedChange: () -> Unit,
) {
	// The whole row, label included, is the tap target, and it shows no ripple.
	Row(
		modifier = modifier.clickableNoRipple {
			// No new value is passed, so the caller must flip its own state and pass it back as
			// `checked`; otherwise the icon never changes.
			onCheckedChange()
		},
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The icon is picked from `checked` on each composition, so it always matches the caller's
		// value.
		if (checked) {
			Image(
				painter = painterResource(R.drawable.ic_cbox_square_checked),
				contentDescription = null,
			)
		} else {
			Image(
				painter = painterResource(R.drawable.ic_cbox_square_unchecked),
				contentDescription = null,
			)
		}
		Spacer(modifier = Modifier.width(4.dp))
		Text(
			text = label,
			color = color,
			fontSize = 14.sp
		)
	}
}

@Preview(showBackground = true)
@Composable
private fun ViaBlocksLabeledCheckboxPreview() {
	// Both states are stacked so the checked and unchecked icons can be compared.
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		ViaBlocksLabeledCheckbox(
			label = stringResource(id = R.string.hide_zero_asset),
			checked = true,
			onCheckedChange = {},
		)

		ViaBlocksLabeledCheckbox(
			label = stringResource(id = R.string.hide_zero_asset),
			checked = false,
			onCheckedChange = {},
		)
	}
}
