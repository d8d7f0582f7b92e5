package app.restaurant

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.booking.SearchMapFeature.SearchMapState
import app.booking.SearchMapFeature.SearchMapStyle
import app.map.ViewModelContent

/**
 * Returns a composable rather than drawing. It draws nothing when serviceMessageId is null,
 * otherwise the message inside the style's content padding.
 */
fun ItemLabelContent(
    info: SearchMapState, display: SearchMapStyle
): @Composable () -> Unit = {
    info.serviceMessageId?.let {
        ViewModelContent(
            stringId = it,
            modifier = Modifier.padding(
                PaddingValues(
                    display.contentPadding.start,
                    display.contentPadding.top,
                    display.contentPadding.end,
                    display.contentPadding.bottom
                )
            ),
        )
    }
}
