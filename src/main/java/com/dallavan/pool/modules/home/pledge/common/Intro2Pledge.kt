/*
 * Shows the pledge intro section: a heading and description loaded from string resources, followed
 * by a numbered five-step loan process. Intro2Pledge stacks the two texts and then hands off to
 * LoanProcessContent. LoanProcessContent places LoanProcessItem rows one after another, with a
 * ViaVerticalDashedLine between each pair. Nothing holds state, so every composable redraws from
 * resources and theme colors alone.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaVerticalDashedLine
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

@Composable
@Preview(showBackground = true)
fun Intro2Pledge(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the caller's own modifiers sit outside this padding.
    // The top and horizontal paddings add up: the content starts 24dp down and 16dp in from each
    // side.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 24.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.what_is_pledge_inheritance),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(id = R.string.pledge_inheritance_description),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 22.sp,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // 借币流程

        LoanProcessContent()

    }
}


@Composable
@Preview(showBackground = true)
fun LoanProcessContent(
    modifier: Modifier = Modifier
) {
    // The caller's modifier is used as is and no padding is added here, so when nested in
    // Intro2Pledge this column keeps the parent's 16dp side inset.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.loan_process),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600
        )
        Spacer(modifier = Modifier.height(16.dp))
        // 借币流程
        LoanProcessItem(stepContent = stringResource(id = R.string.loan_process_item_1))
        // With an 8dp start offset the connector lines up with the middle of the 16dp step circle
        // (16 / 2 = 8). The 2dp vertical padding sits inside the 20dp height, which leaves 16dp of
        // drawing space between rows.
        ViaVerticalDashedLine(
            Modifier
                .height(20.dp)
                .padding(start = 8.dp)
                .padding(vertical = 2.dp)
        )
        // From step 2 on, the number is passed in by hand. Adding or reordering steps means
        // changing both the number and the matching string resource.
        LoanProcessItem(2, stringResource(id = R.string.loan_process_item_2))
        ViaVerticalDashedLine(
            Modifier
                .height(20.dp)
                .padding(start = 8.dp)
                .padding(vertical = 2.dp)
        )
        LoanProcessItem(3, stringResource(id = R.string.loan_process_item_3))
        ViaVerticalDashedLine(
            Modifier
                .height(20.dp)
                .padding(start = 8.dp)
                .padding(vertical = 2.dp)
        )
        LoanProcessItem(4, stringResource(id = R.string.loan_process_item_4))
        ViaVerticalDashedLine(
            Modifier
                .height(20.dp)
                .padding(start = 8.dp)
                .padding(vertical = 2.dp)
        )
        LoanProcessItem(5, stringResource(id = R.string.loan_process_item_5))
    }
}

@Composable
private fun LoanProcessItem(step: Int = 1, stepContent: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16dp size is fixed and the border uses CircleShape, so the outline is a circle
        // whatever the digit. Center alignment puts the number in its middle.
        Box(
            modifier = Modifier
                .size(16.dp)
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.gray02,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // wrapContentSize with unbounded set to false keeps the text within the 16dp circle. A
            // lineHeight equal to the 12sp font size stops extra line spacing from pushing the
            // digit off center.
            Text(
                text = step.toString(),
                modifier = Modifier.wrapContentSize(Alignment.Center, false),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 12.sp,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // A lineHeight equal to the 14sp font size keeps a one-line step about as tall as the
        // circle, so the row's vertical centering stays even.
        Text(
            text = stepContent,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 14.sp
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun LoanProcessItemPreview() {
    LoanProcessItem(
        stepContent = stringResource(id = R.string.loan_process_item_1)
    )
}
