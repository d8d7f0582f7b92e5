/*
 * Draws one page-indicator dot: solid white when its index equals the pager's current page,
 * half-transparent white otherwise.
 */
package app.availability.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

@OptIn(ExperimentalFoundationApi::class)
class PageIndicatorDraw(private val selectedIndex: Int, private val pagerState: PagerState) {
    operator fun invoke(drawScope: DrawScope) {
        // No radius or centre is given, so the circle's diameter equals the shortest side of the
        // draw area, centred in it.
        drawScope.drawCircle(
            color = if (selectedIndex == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.5f),
        )
    }
}
