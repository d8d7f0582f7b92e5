/*
 * Renders the restaurant search form. The screen entry point gets a SearchFormFeature view model
 * from Koin, seeded with the given coordinates, and passes each output to the content composable.
 * The content stacks the search fields, a divider, a lazy list built by searchFormItems, and a
 * cancel button pushed to the bottom by a weighted spacer. All padding and spacing come from the
 * style, which defaults to the theme's tagStyle.
 */
package app.restaurant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

import app.booking.SearchFormFeature
import app.buttonstyle.GradientButtonImpl
import app.domain.Coordinates
import app.reservation.ui.CommonViewModelComposable
import app.reservation.ui.LocalEventHandler
import app.theme.AppTheme
import ui.search.SearchFieldComponent
import app.buttonstyle.GradientButton

@Composable
fun RestaurantSearchScreen(
    coordinates: Coordinates?,
    viewModel: SearchFormFeature = koinViewModel<SearchFormFeature>(parameters = { parametersOf(coordinates) })
) {
    // Each output delivered by CommonViewModelComposable is rendered in full by
    // RestaurantListContent.
    CommonViewModelComposable("RestaurantSearchScreen", viewModel) { state ->
        RestaurantListContent(state)
    }
}

@Composable
fun RestaurantListContent(
    state: SearchFormFeature.Output,
    modifier: Modifier = Modifier,
    style: SearchFormFeature.Style = AppTheme.components.tagStyle
) {
    // The handler is read here, in composable scope, because the lazy list builder below is not
    // composable and can only receive it as an argument.
    val eventHandler = LocalEventHandler.current
    Column(modifier = modifier.fillMaxSize()) {
        // The search fields always get a fixed top padding.
        val fieldsPadding = style.contentPadding.copy(top = 12)
        // Only top is swapped: with a style top of 4, the fields get 12 while start, end and
        // bottom stay as styled and the result list below still uses 4.
        Column(
            modifier = Modifier.padding(
                PaddingValues(fieldsPadding.start.dp, fieldsPadding.top.dp, fieldsPadding.end.dp, fieldsPadding.bottom.dp)
            ),
            verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)
        ) {
            // Fields are drawn in list order, spaced by verticalSpacing; an empty list leaves only
            // the padded, empty column.
            state.fields.forEach { field ->
                SearchFieldComponent(
                    properties = field.properties,
                    startFocused = field.autoFocus,
                )
            }
        }
        Divider()
        // The results list uses the unmodified content padding, unlike the fields above.
        LazyColumn(
            modifier = Modifier.padding(
                PaddingValues(
                    style.contentPadding.start.dp,
                    style.contentPadding.top.dp,
                    style.contentPadding.end.dp,
                    style.contentPadding.bottom.dp
                )
            )
        ) {
            searchFormItems(state, eventHandler)
        }
        // The weighted spacer takes whatever height the fields, divider and list leave, which
        // keeps the cancel button at the bottom.
        Spacer(Modifier.weight(1f))
        // The button is centred horizontally, with its padding and look taken from
        // cancelButtonPadding and cancelButtonStyle.
        GradientButtonImpl(
            state.cancelButton,
            Modifier
                .padding(
                    PaddingValues(
                        style.cancelButtonPadding.start.dp,
                        style.cancelButtonPadding.top.dp,
                        style.cancelButtonPadding.end.dp,
                        style.cancelButtonPadding.bottom.dp
                    )
                )
                .align(Alignment.CenterHorizontally),
            style.cancelButtonStyle
        )
    }
}
