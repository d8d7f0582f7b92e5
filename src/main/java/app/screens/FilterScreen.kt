package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.buttonstyle.GradientButton
import app.core.UiEvent
import app.di.ServiceLocator
import app.reservation.ui.EventHandler
import app.event.LocalEventHandler
import app.header.FilterScreenHeader
import ui.roundedrect.ColorToken
import app.tokens.colorRes
import datefilter.FilterScreen

/**
 * Shared frame for filter screens: header, content, submit button, all styled from ServiceLocator.
 */
@Composable
fun <Content, Event : UiEvent> FilterScreenContent(
    output: FilterScreen.Output<Content, Event>,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(Content, Modifier) -> Unit,
) {
    val style: FilterScreen.Style = ServiceLocator.styles.filterStyle
    val padding = style.padding
    // Background is applied before padding, so it also fills the padded area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(ColorToken.BACKGROUND.colorRes))
            .padding(
                PaddingValues(
                    start = padding.start,
                    top = padding.top,
                    end = padding.end,
                    bottom = padding.bottom,
                )
            ),
        verticalArrangement = Arrangement.spacedBy(style.spacing),
    ) {
        FilterScreenHeader(output.header)
        // weight(1f) gives the content the space left after header and button, keeping the button
        // at the bottom.
        content(output.content, Modifier.weight(1f))
        GradientButton(output.submitButton, Modifier.fillMaxWidth(), style.submitButton)
    }
}

@Composable
fun <Content, Event : UiEvent> FilterView(
    viewModel: FilterScreen<Content, Event>,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(Content, Modifier) -> Unit,
) {
    // state can be null; nothing is drawn until the view model emits its first Output.
    val state by viewModel.state.collectAsState()
    // Keyed on the events flow, so collection restarts only if a different flow is handed out.
    LaunchedEffect(viewModel.events) {
        viewModel.events.collect(FilterDismissCollector(onDismissRequest))
    }
    // Descendants send events through LocalEventHandler, which forwards each one to
    // viewModel.onEvent.
    CompositionLocalProvider(
        LocalEventHandler provides EventHandler { event: Event, extra -> viewModel.onEvent(event, extra) }
    ) {
        state?.let { output ->
            FilterScreenContent(output, modifier) { screenContent, contentModifier ->
                content(screenContent, contentModifier)
            }
        }
    }
}
