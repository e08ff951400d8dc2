/*
 * Builds the rounded top menu card of the mine screen with Compose. TopMenu reads the agent flag,
 * the unused-coupon flag and the tag flag from MineViewModel as lifecycle-aware state, and fetches
 * the menu list once. Agents get a two-page HorizontalPager (MenuPager, then MenuPage) with a
 * ViaIndicator that follows the current page. Other users get a single row. Every entry is drawn
 * by MenuItem, and each click passes a route string up through onMenuItemClick. The menu list is
 * indexed directly at positions 0 to 2, so it must hold at least three items.
 */
package com.dallavan.pool.modules.mine

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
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
import com.dallavan.pool.ui.composable.ViaIndicator
import com.dallavan.pool.core.ui.extensions.unRead
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.modules.mine.model.MineTopMenu
import kotlin.math.min

/**
 * Upper limit for the font scale applied to entry titles; larger system font scales are clamped to
 * this value.
 */
private const val MAX_ENTRY_FONT_SCALE = 1.3f

/**
 * Takes the RowScope explicitly so it can call weight(1f), which gives every item in a row an
 * equal share of the width. showNotice drives the unRead decoration on the icon tile, and showTag
 * overlays a tag at the top left.
 */
@Composable
private fun MenuItem(
    scope: RowScope,
    title: String,
    showTag: Boolean = false,
    showNotice: Boolean = false,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit = { },
) {
    val context = LocalContext.current
    // Resolved with AppCompatResources so the tag shape comes back as a Drawable, which
    // rememberDrawablePainter can wrap.
    val tagDrawable = AppCompatResources.getDrawable(context, R.drawable.shape_top_menu_tag)

    Column(
        modifier = with(scope) { Modifier.weight(1f) }.clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer Box lets the tag overlap the icon tile instead of being laid out beside it.
        Box(contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .unRead(showNotice, MaterialTheme.colorScheme.gray09)
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.gray07),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                )
            }
            if (showTag) {
                // The tag text is sized at 10 divided by fontScale. At a font scale of 1.5 this
                // gives about 6.67sp, which is shown at the same physical size as 10sp at a scale
                // of 1.0.
                Box(
                    modifier = Modifier
                        .offset(x = 24.dp, y = (-4).dp)
                        .height(20.dp)
                        .width(38.dp)
                        .paint(
                            painter = rememberDrawablePainter(tagDrawable),
                            contentScale = ContentScale.Fit,
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Divided by the font scale so the tag text keeps a fixed size
                    Text(
                        "NEW",
                        color = Color.White,
                        fontSize = (10 / LocalDensity.current.fontScale).sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = (10 / LocalDensity.current.fontScale).sp,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Caps the effective font scale of the title at MAX_ENTRY_FONT_SCALE
        val fontScale = LocalDensity.current.fontScale
        // Example: with fontScale 2.0 the factor is min(2.0, 1.3) / 2.0 = 0.65. That gives 14 ×
        // 0.65 = 9.1sp, which renders like 18.2sp, which is 14 × 1.3. At scales of 1.3 or below
        // the factor is 1 and nothing changes.
        val scaleFactor = min(fontScale, MAX_ENTRY_FONT_SCALE) / fontScale
        // maxLines = 2 caps how tall a long title can make the row.
        Text(
            title, color = MaterialTheme.colorScheme.gray01,
            fontSize = (14 * scaleFactor).sp, lineHeight = (18 * scaleFactor).sp,
            textAlign = TextAlign.Center, maxLines = 2,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun MenuItemTagPreview() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        MenuItem(this, "Title", showTag = true,
            iconRes = R.drawable.ic_my_agent)
    }
}

@Preview(showBackground = true)
@Composable
private fun MenuItemNoticePreview() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The notice preview goes through CouponItem, because that is the only wrapper that
        // forwards showNotice.
        CouponItem(this, showNotice = true)
    }
}

/**
 * Fixed title and icon with the route "agent". The notice is always off here; only the tag is
 * controlled by the caller.
 */
@Composable
private fun AgentItem(
    scope: RowScope,
    showTag: Boolean,
    onItemClick: (routeLink: String) -> Unit = {}
) {
    MenuItem(
        scope, stringResource(R.string.My_agent), showTag,
        false, R.drawable.ic_my_agent,
    ) {
        onItemClick("agent")
    }
}

/**
 * Fixed title and icon with the route "coupon". The tag is always off; only the notice is
 * controlled by the caller.
 */
@Composable
private fun CouponItem(
    scope: RowScope,
    showNotice: Boolean,
    onItemClick: (routeLink: String) -> Unit = {}
) {
    MenuItem(
        scope, stringResource(R.string.Swap_coupons), false,
        showNotice, R.drawable.ic_coupons,
    ) {
        onItemClick("coupon")
    }
}

/**
 * Page 0 shows three entries. Any other page number shows the coupon entry padded out to the same
 * three-column grid.
 */
@Composable
private fun MenuPage(
    page: Int,
    menus: List<MineTopMenu>,
    showNotice: Boolean,
    showTag: Boolean,
    onMenuItemClick: (routeLink: String) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        if (page == 0) {
            for (i in 0..2) {
                // menus[0] is read but not used: AgentItem supplies its own title, icon and route,
                // and it takes showTag from the caller rather than from item.showTag.
                val item = menus[i]
                if (i == 0) {
                    AgentItem(this, showTag, onMenuItemClick)
                } else {
                    // Entries 1 and 2 use their own tag flag and route. The notice is always false
                    // for them.
                    MenuItem(this, item.title, item.showTag, false, item.iconResId) {
                        onMenuItemClick(item.linkRoute)
                    }
                }
            }
        } else {
            // 第二页
            CouponItem(this, showNotice, onMenuItemClick)
            // These two spacers share weight with the coupon entry at 1f each. The coupon
            // therefore takes one third of the width, which lines it up under the first column of
            // page 0.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * The page count comes from pagerState, and MenuPage decides the layout for each page index.
 */
@Composable
fun MenuPager(
    pagerState: PagerState,
    menus: List<MineTopMenu>,
    showNotice: Boolean,
    showTag: Boolean,
    onMenuItemClick: (routeLink: String) -> Unit = {},
) {
    HorizontalPager(state = pagerState) { page ->
        MenuPage(page, menus, showNotice, showTag, onMenuItemClick)
    }
}

@Composable
fun TopMenu(onMenuItemClick: (routeLink: String) -> Unit = { }) {
    val mineViewModel = viewModel<MineViewModel>()
    val isAgentState = mineViewModel.isAgent.collectAsStateWithLifecycle()
    val hasUnUseState = mineViewModel.hasUnUse.collectAsStateWithLifecycle()
    val showTagState = mineViewModel.showTag.collectAsStateWithLifecycle()
    // remember has no keys, so getMenuList runs only when TopMenu enters composition. Later
    // recompositions keep the same list.
    val menus = remember { mineViewModel.getMenuList() }
    // The page count is fixed at 2. This matches the two layouts in MenuPage and the count passed
    // to ViaIndicator.
    val pagerState = rememberPagerState {
        2
    }
    // The first padding sets a 16dp side margin outside the card. The clip and background then
    // draw the card, and the last padding adds 16dp of vertical space inside it.
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 4.dp, end = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.gray09)
            .padding(horizontal = 0.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isAgentState.value) {
            MenuPager(
                pagerState, menus, hasUnUseState.value, showTagState.value,
                onMenuItemClick
            )
            Spacer(Modifier.height(12.dp))
            // selectedIndex reads pagerState.currentPage, so the indicator recomposes as the user
            // swipes between pages.
            ViaIndicator(
                count = 2,
                selectedIndex = pagerState.currentPage,
            )
        } else {
            // Without agent status the agent entry is dropped and everything fits in one row:
            // entries 1 and 2 followed by the coupon. Here menus[1] and menus[2] get no tag,
            // whatever their own showTag flag says.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                MenuItem(this, menus[1].title, iconRes = menus[1].iconResId) {
                    onMenuItemClick(menus[1].linkRoute)
                }
                MenuItem(this, menus[2].title, iconRes = menus[2].iconResId) {
                    onMenuItemClick(menus[2].linkRoute)
                }
                CouponItem(this, hasUnUseState.value, onMenuItemClick)
            }
        }
    }
}

/**
 * Previews only page 0, using a hand-built three-item list; the last two items take the
 * constructor defaults for their remaining fields.
 */
@Preview(showBackground = true)
@Composable
private fun TopMenuPreview() {
    MenuPage(
        page = 0,
        menus = listOf(
            MineTopMenu(
                stringResource(R.string.My_agent),
                R.drawable.ic_my_agent, "agent", false, true
            ), MineTopMenu(
                stringResource(id = R.string.Notifications),
                R.drawable.ic_item_notifications, "",
            ), MineTopMenu(stringResource(id = R.string.Home_empty_worker), R.drawable.ic_help, "")
        ), showNotice = false, showTag = true,
    )
}
