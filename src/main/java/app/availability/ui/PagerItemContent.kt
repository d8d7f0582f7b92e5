package app.availability.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.booking.RestaurantBookingContract.BookingOutput

class PagerItemContent(private val item: BookingOutput) {
    @Composable
    @OptIn(ExperimentalFoundationApi::class)
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // page indexes images directly, so the pager's page count must not exceed images.size or
        // this throws. Crop fills the page, trimming image edges.
        Image(
            painter = painterResource(item.images[page]),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}
