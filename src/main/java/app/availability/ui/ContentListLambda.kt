/*
 * Returns a composable lambda for a scaffold content slot, which lays out the booking screen as
 * one vertically scrolling column of sections. Every section reads the same booking output. The
 * pager, camera and permission states are passed in rather than created here, so whoever calls
 * this owns them. Helpers such as PagerItemContent, MapSection and the button factories each
 * return a callable, and the code invokes it in place.
 */
package app.availability.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp

import app.booking.RestaurantBookingContract
import app.theme.resolveColor
import ui.roundedrect.ColorToken
import app.ui.actions.ActionBarContent

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap

/**
 * Scaffold content of the booking screen: image pager with page dots, info card,
 * availability section and the map with location, phone and e-mail actions.
 *
 * @param modifier modifier of the scrollable root column
 * @param state booking screen state
 * @param pagerState state of the image pager
 * @param cameraPositionState camera of the location map
 * @param permissionState permission used by the phone action
 */
@ExperimentalPermissionsApi
@ExperimentalPagerApi
fun ContentListLambda(
    modifier: Modifier,
    state: RestaurantBookingContract.BookingOutput,
    pagerState: PagerState,
    cameraPositionState: CameraPositionState,
    permissionState: PermissionState,
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    Column(
        modifier = modifier
            .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor()))
            .verticalScroll(rememberScrollState())
            .padding(paddingValues)
            .padding(bottom = 80.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The pager and the dot row share one 200dp Box, so the dots are drawn over the images.
        // Because the Row fills the box, Alignment.Bottom puts the dots on the lower edge of the
        // images.
        Box(Modifier.height(200.dp)) {
            // The pager has one page per image. With an empty image list the count is 0, and
            // neither pages nor dots appear.
            HorizontalPager(
                count = state.images.size,
                modifier = Modifier.fillMaxWidth(),
                state = pagerState
            ) { page ->
                PagerItemContent(state)(this, page)
            }

            // page indicator dots over the bottom of the pager
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Bottom
            ) {
                // The number of dots equals the number of images, so each dot matches one pager
                // page. For example, three images give dots 0, 1 and 2.
                for (index in 0 until state.images.size) {
                    Canvas(Modifier.size(6.dp)) {
                        // This reads pagerState.currentPage, so the dot colours update as the user
                        // swipes. Only the dot for the current page is white.
                        drawCircle(if (pagerState.currentPage == index) Color.White else Color.Gray)
                    }
                }
            }
        }

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor())),
            elevation = 8.dp
        ) {
            InfoSectionContent(state)
        }

        // The property is copied into a local val so that the null/empty check smart-casts it.
        // AvailabilitySection then receives a non-null value.
        val availability = state.availability

        // if any of booking tables found
        if (!availability.isNullOrEmpty()) {
            Column(
                modifier = Modifier
                    .padding(vertical = 20.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The header navigation bar is shown only together with non-empty availability
                // results.
                ActionBarContent.ActionBar(
                    state.headerNavigation,
                    Modifier.padding(start = 16.dp, end = 16.dp)
                )
                AvailabilitySection(availability = availability)
            }
        } else if (state.isAvailabilityLoading) {
            // The spinner is reached only when availability is null or empty. Non-empty results
            // win even while isAvailabilityLoading is true, and with neither, this section is left
            // out.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(200.dp)
            ) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }

        // Context and the URI handler are read here in composable scope. The click callbacks below
        // run outside composition and cannot read CompositionLocals themselves.
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The location is copied into a local so the null check smart-casts it for MapSection.
            // Without a location, the map is not shown.
            val location = state.location
            if (location != null) {
                // The camera state comes from the caller, so its initial position and any later
                // panning live outside this lambda.
                GoogleMap(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    cameraPositionState = cameraPositionState
                ) {
                    // MapSection returns a lambda, which is invoked at once inside the map's
                    // content scope.
                    MapSection(location, state, context)()
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // Unlike the map, the directions button is always shown, and its action receives
                // the location even when it is null.
                TextButton(onClick = OpenLocationAction(location, context)::invoke) {
                    DirectionsButton(state)(this)
                }

                // The call button appears only when a phone number is present. Its action takes
                // the permission state along with the number.
                state.phone?.let { phone ->
                    TextButton(onClick = PhoneCallAction(permissionState, context, phone)::invoke) {
                        PhoneButton(phone)(this)
                    }
                }

                // The e-mail button appears only when an address is present. It opens the address
                // through the URI handler captured above.
                state.email?.let { email ->
                    TextButton(onClick = EmailAction(uriHandler, email)::invoke) {
                        EmailButton(email)(this)
                    }
                }
            }
        }
    }
}
