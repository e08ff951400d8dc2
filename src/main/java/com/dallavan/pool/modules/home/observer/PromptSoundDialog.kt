/*
 * Shows a bottom sheet for picking one prompt sound from a list of named options, where at most
 * one option is marked selected at a time. PromptSoundDialog owns the sheet state, its visibility
 * flag and a working copy of the selection map. PromptSoundContent only draws that map and reports
 * row clicks and cancel presses back up. Each click rewrites the working copy and hands the whole
 * new map to onItemClick.
 */
package com.dallavan.pool.modules.home.observer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.SelectItem
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.button.CancelButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray09
import kotlinx.coroutines.launch

/**
 * The caller opens and closes the sheet through visibleState, and onCancelClick runs on both ways
 * of closing it: a swipe or scrim dismissal, or the cancel button.
 */
@Composable
fun PromptSoundDialog(
    titleList: Map<String, Boolean>,
    visibleState: MutableState<Boolean>,
    tipContent: String = stringResource(R.string.prompt_sound_type_tip),
    onItemClick: (Map<String, Boolean>) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {

    // Skipping the partial state means hide() runs straight from expanded to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Because remember has no key, the map passed on the first composition is kept, and later
    // titleList arguments do not replace the working copy.
    val tempTitleList = remember {
        mutableStateOf(titleList)
    }
    val scope = rememberCoroutineScope()

    // While the flag is false no sheet is composed, so the sheet animation only starts once the
    // caller sets it to true.
    if (visibleState.value) {
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCancelClick.invoke()
            },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp),
            sheetState = sheetState,
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.Transparent,
            scrimColor = MaterialTheme.colorScheme.scrim,
        ) {
            PhoneDensity {
                PromptSoundContent(tempTitleList, tipContent, { name ->
                    tempTitleList.value = tempTitleList.value.mapValues { it.key == name }
                    onItemClick.invoke(tempTitleList.value)
                }, {
                    // The flag is cleared only after the hide animation finishes, so the sheet is
                    // not removed from the composition mid-animation.
                    scope.launch {
                        sheetState.hide()
                    }.invokeOnCompletion {
                        // If the sheet is still visible after the coroutine ends, for example
                        // because hide was interrupted, the flag stays true. onCancelClick still
                        // runs either way.
                        if (!sheetState.isVisible) {
                            visibleState.value = false
                        }
                        onCancelClick.invoke()
                    }
                })
            }
        }
    }
}

@Composable
private fun PromptSoundContent(
    titleList: MutableState<Map<String, Boolean>>,
    tipContent: String,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Row order follows the map's key order.
    val list = titleList.value.keys.toList()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09)
            .padding(top = 16.5.dp)
    ) {
        Text(
            text = stringResource(R.string.prompt_sound),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            lineHeight = 18.sp,
            fontWeight = FontWeight.W500,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = tipContent,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 12.sp
        )
        Spacer(modifier = Modifier.height(17.5.dp))
        ViaThinDivider()

        LazyColumn(
            modifier = Modifier
                .clip(RoundedCornerShape(0.dp))
                .background(Color.Transparent)
        ) {
            itemsIndexed(list) { index, item ->
                SelectItem(item, titleList.value[item] == true, FontWeight.W400) {
                    onItemClick.invoke(item)
                }
                // Dividers go only between rows, so five items give four dividers.
                if (index < list.size -1) {
                    ViaThinDivider()
                }
            }
        }
    }
    // These are emitted after the Column, not inside it, so they do not get its rounded clip or
    // gray background.
    Spacer(modifier = Modifier.height(8.dp))
    CancelButton {
        onCancelClick.invoke()
    }
}

@Preview
@Composable
private fun PreviewSingleChoiceDialog() {

    val list = arrayListOf<String>()

    for (i in 1..5) {
        list.add("${stringResource(R.string.offline_worker)} $i")
    }

    // Five labelled entries with the first one selected, which the preview shows with no sheet
    // around them.
    val sounds = remember {
        mutableStateOf(
            mapOf(
                list[0] to true,
                list[1] to false,
                list[2] to false,
                list[3] to false,
                list[4] to false
            )
        )
    }
    PoolTheme {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .background(Color.Transparent)
        ) {
            PromptSoundContent(sounds, stringResource(id = R.string.prompt_sound_type_tip))
        }
    }
}
