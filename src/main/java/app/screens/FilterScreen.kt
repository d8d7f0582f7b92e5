/*
 * Turns a Screen view model into a filter screen. FilterView collects the view model's state and
 * actions and sends events from descendants back to it. Once a non-null output arrives, FilterView
 * hands it to FilterScreenContent, which stacks the header, the caller's content and the submit
 * button in a themed column. A Submit action asks the caller to dismiss the screen.
 */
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
import androidx.compose.ui.unit.dp
import app.buttonstyle.GradientButtonImpl
import app.viewmodel.ViewModelEvent
import app.theme.AppTheme
import app.theme.resolveColor
import app.reservation.ui.EventHandler
import app.reservation.ui.LocalEventHandler
import ui.content.render as FilterScreenHeader
import ui.roundedrect.ColorToken
import datefilter.Screen
import androidx.compose.ui.res.colorResource
import app.buttonstyle.GradientButton
import datefilter.FilterScreen

/**
 * Shared frame for filter screens: header, content, submit button, all styled from AppTheme.
 */
@Composable
fun <Content, Event : ViewModelEvent> FilterScreenContent(
    output: Screen.Output<Content, Event>,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(Content, Modifier) -> Unit,
) {
    // Padding, spacing and the button style all come from the theme's filter style, so screens
    // drawn through this frame share them.
    val style: Screen.Style = AppTheme.styles.filterStyle
    val padding = style.padding
    // Background is applied before padding, so the themed color also fills the padded border.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
            .padding(
                PaddingValues(
                    start = padding.start.dp,
                    top = padding.top.dp,
                    end = padding.end.dp,
                    bottom = padding.bottom.dp,
                )
            ),
        verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp),
    ) {
        FilterScreenHeader(output.header)
        // Weight 1f gives the caller's content all the height left after the header, the button
        // and the spacing, which pushes the submit button to the bottom.
        content(output.content, Modifier.weight(1f))
        // The button fills the width and takes its look from the theme's submitButtonStyle, not
        // from the caller.
        GradientButtonImpl(output.submitButton, Modifier.fillMaxWidth(), style.submitButtonStyle)
    }
}

/**
 * Generic over the content type so each filter supplies its own body; the modifier goes to the
 * whole frame, while content receives only the weighted modifier.
 */
@Composable
fun <Content, Event : ViewModelEvent> FilterView(
    viewModel: Screen<Content, Event>,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(Content, Modifier) -> Unit,
) {
    // Starts as null, so the screen stays empty until the view model emits its first output.
    val state by viewModel.state.collectAsState(initial = null)
    // Keyed on the actions flow, so collection restarts only if a different flow is handed out.
    LaunchedEffect(viewModel.actions) {
        // collect suspends for as long as the effect lives, dismissing on each Submit result.
        viewModel.actions.collect(FilterDismissCollector(onDismissRequest))
    }
    // Descendants send events through LocalEventHandler, which forwards each one to
    // viewModel.emitEvent.
    CompositionLocalProvider(
        LocalEventHandler provides EventHandler<Any?> { event, extra -> @Suppress("UNCHECKED_CAST") viewModel.emitEvent(event as Event, extra) }
    ) {
        // The caller's lambda is wrapped so it runs inside the frame's ColumnScope.
        state?.let { output ->
            FilterScreenContent(output, modifier) { screenContent, contentModifier ->
                content(screenContent, contentModifier)
            }
        }
    }
}
