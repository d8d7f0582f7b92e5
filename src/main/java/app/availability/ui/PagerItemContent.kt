/*
 * Shows the booking image for one pager page, loaded asynchronously by Coil and cropped to fill
 * the whole page.
 */
package app.availability.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import com.google.accompanist.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter
import app.booking.RestaurantBookingContract.BookingOutput
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.res.painterResource

class PagerItemContent(private val item: BookingOutput) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        Image(
            painter = rememberAsyncImagePainter(item.images[page]),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}
