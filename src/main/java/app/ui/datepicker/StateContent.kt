/*
 * Renders a Loadable. Data goes to content and an error becomes a header banner. A loading state
 * shows nothing itself but exposes isLoading to descendants through falseStateLocal.
 */
package app.ui.datepicker

import app.viewmodel.ViewModelEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.loading.Loadable
import app.reservation.ui.falseStateLocal
import app.ui.banner.HeaderBannerContent

@Composable
fun <T, Event : ViewModelEvent> StateContent(
    state: Loadable<T, Event>?,
    content: @Composable ((T) -> Unit) = DatePickerComposables.datePickerContent
) {
    // A null state renders nothing at all.
    state?.run {
        CompositionLocalProvider(falseStateLocal provides isLoading) {
            // A Data result that holds null is handled like Loading, so neither content nor a
            // banner appears.
            val data = when (result) {
                is Loadable.Result.Data -> result.data
                is Loadable.Result.Error, is Loadable.Result.Loading -> null
            }
            // Content is only shown for non-null data; otherwise an error gets a banner
            data?.let { content(it) } ?: run {
                if (result is Loadable.Result.Error) {
                    HeaderBannerContent.HeaderBanner(properties = result.error)
                }
            }
        }
    }
}
