/*
 * Builds a composable lambda that shows a banner for the output's service message, padded on each
 * side by the style's content padding.
 */
package app.restaurant

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.booking.SearchMapFeature
import app.map.BannerComponent

fun ItemLabelContent(
    info: SearchMapFeature.Output, display: SearchMapFeature.Style
): @Composable () -> Unit = {
    info.serviceMessageId?.let {
        // When serviceMessageId is null, the let block is skipped and the lambda draws nothing at
        // all.
        BannerComponent(
            id = it,
            modifier = Modifier.padding(
                PaddingValues(
                    display.contentPadding.start.dp,
                    display.contentPadding.top.dp,
                    display.contentPadding.end.dp,
                    display.contentPadding.bottom.dp
                )
            ),
        )
    }
}
