/*
 * Shows a coin icon at a given size, clipped to a shape and loaded through Coil. The image comes
 * from a local drawable in previews or a remote URL at runtime. The preview renders the default 32
 * dp circle and a 16 dp variant.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.dallavan.pool.R
import com.dallavan.pool.utils.ResourceUtil

@Composable
fun ViaCoinImage(
    coin:String,
    size: Dp = 32.dp,
    shape:RoundedCornerShape = CircleShape
) {
    // The default icon drawable shows until the image loads and again if loading fails; the null
    // content description leaves the image unlabeled for accessibility.
    AsyncImage(
        // Local drawable in previews, remote icon at runtime
        if (LocalInspectionMode.current) {
            ResourceUtil.getResourceId(coin)
        } else {
            // The URL requests size 32 whatever the displayed size; ContentScale.Fit scales the
            // result into the clipped box.
            ResourceUtil.getCoinIconUrl(coin, 32)
        },
        null,
        modifier = Modifier.size(size).clip(shape),
        placeholder = painterResource(R.drawable.default_icon),
        error = painterResource(R.drawable.default_icon),
        contentScale = ContentScale.Fit)
}

@Preview(showBackground = true)
@Composable
private fun ViaCoinImagePreview(){
    Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        ViaCoinImage("BTC")
        Spacer(Modifier.height(10.dp))
        ViaCoinImage("USDT",16.dp)
    }
}
