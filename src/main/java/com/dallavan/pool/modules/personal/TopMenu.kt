/*
 * Draws the personal page's top menu strip on a painted banner, with its state read from
 * MineViewModel's isAgent, hasUnUse and showTag flows and its menuList. TopMenu picks the layout
 * from isAgent: agents get a two-page HorizontalPager of MenuPage with a ViaIndicator, while
 * others get one row with menu items 1 and 2 plus the coupon entry. MenuPage, AgentItem and
 * CouponItem all render through MenuItem, which draws the icon, the title, an unread marker and an
 * optional NEW badge. Clicks go up as route strings: the fixed "agent" or "coupon", or an item's
 * linkRoute, passed to the caller's onItemClick.
 */
package com.dallavan.pool.modules.personal

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.unRead
import com.dallavan.pool.main.mine.MineViewModel
import com.dallavan.pool.modules.personal.model.MineTopMenu
import com.dallavan.pool.ui.composable.ViaIndicator
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.viaTypography

@Composable
private fun MenuPage(
    position: Int,
    menuList: List<MineTopMenu>,
    showCoupon: Boolean,
    isAgent: Boolean,
    onItemClick: (String) -> Unit = {}
) {
    // Page 0 spreads its three fixed-width items evenly, while page 1 holds only the coupon entry,
    // so it starts from the left.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = if (position == 0) Arrangement.SpaceEvenly else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The first page shows the agent entry and two menu items, the second page the coupon entry
        if (position == 0) {
            // Reads indices 0 to 2, so menuList needs at least three entries. Entry 0 is only
            // read, because AgentItem supplies its own title, icon and "agent" route.
            for (index in 0..2) {
                val item = menuList[index]
                if (index == 0) {
                    AgentItem(isAgent, onItemClick)
                } else {
                    // showTag from the model entry drives the NEW badge, and the unread marker
                    // stays at its default of false.
                    MenuItem(item.title, item.showTag, resId = item.resSelectorId) {
                        onItemClick(item.linkRoute)
                    }
                }
            }
        } else {
            // Any page index other than 0 falls here, so with a page count of 2 this is page 1.
            CouponItem(showCoupon, onItemClick)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun TopMenuPreview() {
    // Three entries are needed because MenuPage indexes positions 0 to 2 on page 0.
    val menu = listOf(
        MineTopMenu(
            stringResource(R.string.profile_agent),
            R.drawable.icon_menu_agent,
            "agent",
            isAgent = true
        ),
        MineTopMenu(
            stringResource(R.string.profile_makeProfit),
            R.drawable.icon_menu_make_profit,
            ""
        ),
        MineTopMenu(
            stringResource(R.string.profile_miningTutorial),
            R.drawable.icon_menu_tutorial,
            ""
        )
    )

    MenuPage(position = 0, menuList = menu, showCoupon = false, isAgent = true)
}

@Composable
fun TopMenu(onItemClick: (String) -> Unit = {}) {
    val model = viewModel<MineViewModel>()
    model.isShowAgent
    val isAgent = model.isAgent.collectAsStateWithLifecycle()
    val hasUnUse = model.hasUnUse.collectAsStateWithLifecycle()
    val showTag = model.showTag.collectAsStateWithLifecycle()
    // remember with no keys keeps the first list reference for as long as this call stays in
    // composition, so a later reassignment of model.menuList is not seen here.
    val menuList = remember { model.menuList }

    // Create and remember PagerState
    val pagerState = rememberPagerState(pageCount = { 2 })

    // Modifier order matters: the outer 6dp padding insets the banner painting, and the padding
    // after paint insets the content inside the banner.
    Column(
        modifier = Modifier
            .padding(start = 6.dp, end = 6.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .paint(
                rememberDrawablePainter(
                    AppCompatResources.getDrawable(LocalContext.current, R.drawable.icon_banner_mining)
                ),
                contentScale = ContentScale.FillBounds
            )
            .padding(start = 16.dp, end = 16.dp, top = 26.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        if (isAgent.value) {
            // MenuPage's fourth argument, isAgent, is filled from showTag. Through AgentItem it
            // becomes the agent entry's NEW badge flag. hasUnUse fills showCoupon and so reaches
            // the coupon icon's unread marker.
            HorizontalPager(state = pagerState) { index ->
                MenuPage(index, menuList, hasUnUse.value, showTag.value, onItemClick = onItemClick)
            }

            Spacer(modifier = Modifier.height(20.dp))

            // totalPages is a literal 2 and must be kept equal to the pageCount given to
            // rememberPagerState, or the dots and the pages will disagree.
            ViaIndicator(
                currentPage = pagerState.currentPage,
                totalPages = 2
            )

            Spacer(modifier = Modifier.height(8.dp))
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Non-agents skip entry 0 and show entries 1 and 2 with the badge forced off, so
                // menuList still needs three entries here.
                val item1 = menuList[1]
                MenuItem(item1.title, false, resId = item1.resSelectorId, onItemClick = {
                    onItemClick(item1.linkRoute)
                })
                val item2 = menuList[2]
                MenuItem(item2.title, false, resId = item2.resSelectorId, onItemClick = {
                    onItemClick(item2.linkRoute)
                })
                CouponItem(hasUnUse.value, onItemClick)
            }
        }
    }
}

@Composable
private fun AgentItem(hasUnUse: Boolean, onItemClick: (String) -> Unit = {}) {
    val title = stringResource(R.string.profile_agent)
    // The flag passed in as hasUnUse goes to hasTag, so it shows the NEW badge and not the unread
    // marker.
    MenuItem(title, hasTag = hasUnUse, resId = R.drawable.icon_menu_agent, onItemClick = {
        onItemClick("agent")
    })
}

@Composable
private fun CouponItem(hasUnUse: Boolean, onItemClick: (String) -> Unit = {}) {
    val title = stringResource(R.string.profile_coupon)
    // Here the flag goes to hasUnUse, so it reaches the icon's unRead modifier and no badge is
    // drawn.
    MenuItem(title, hasUnUse = hasUnUse, resId = R.drawable.icon_menu_coupon, onItemClick = {
        onItemClick("coupon")
    })
}

@Composable
private fun MenuItem(
    title: String,
    hasTag: Boolean = false,
    hasUnUse: Boolean = false,
    @DrawableRes resId: Int,
    onItemClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // Both drawables are looked up again on every recomposition of this item.
    val drawable = AppCompatResources.getDrawable(context, resId)
    val noticeDraw = AppCompatResources.getDrawable(context, R.drawable.icon_tag_new)
    // TopStart alignment lets the badge Box overlay the top-left area of the Column and be placed
    // by its start padding.
    Box(
        modifier = Modifier.clickable(onClick = onItemClick),
        contentAlignment = Alignment.TopStart
    ) {
        // requiredWidth fixes each item at 100dp even when the parent gives less room, so a row of
        // three needs 300dp before the parent's padding.
        Column(
            modifier = Modifier.requiredWidth(100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = rememberDrawablePainter(drawable = drawable),
                contentDescription = null,
                modifier = Modifier
                    .width(44.dp)
                    .height(44.dp)
                    .padding(top = 4.dp)
                    .unRead(hasUnUse, MaterialTheme.colorScheme.gray09)
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = title,
                color = MaterialTheme.colorScheme.gray02,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = viaTypography.labelMedium
            )
        }

        if (hasTag) {
            // The 56dp start padding places the 38dp badge at 56–94dp across the 100dp item. The
            // 44dp icon is centred at 28–72dp, so the badge covers the icon's right 16dp.
            Box(
                modifier = Modifier
                    .padding(start = 56.dp)
                    .height(20.dp)
                    .width(38.dp)
                    .paint(rememberDrawablePainter(drawable = noticeDraw), contentScale = ContentScale.Crop),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 4.5.dp),
                    text = "NEW",
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun MenuItemTagPreview() {
    // Previews the NEW badge state through the positional hasTag argument.
    MenuItem("Title", true, resId = R.drawable.icon_menu_agent)
}

@Preview(showBackground = true)
@Composable
private fun MenuItemNoticePreview() {
    // Previews the coupon entry with its unread marker on.
    CouponItem(true)
}
