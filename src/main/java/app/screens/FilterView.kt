/*
 * Draws the date filter. DateFilterView resolves a DateFilterContract through Koin and feeds it to
 * the shared FilterView, with FilterOutputContent as the body. That body shows the shortcut
 * buttons, the inline date pickers and an optional group of options.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.buttongroup.ButtonGroup
import app.ui.datepicker.DatePicker
import app.theme.resolveColor
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import datefilter.DateFilterContract
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import androidx.compose.ui.res.colorResource
import app.style.styleOf

/**
 * The qualifier is handed to Koin as a creation parameter of the default view model; a caller may
 * pass its own view model instead.
 */
@Composable
fun DateFilterView(
    qualifier: Qualifier,
    viewModel: DateFilterContract = koinViewModel<DateFilterContract>(parameters = { parametersOf(qualifier) }),
    onDismissRequest: () -> Unit,
) {
    // The scroll modifier goes to the whole frame, so the header, the content and the submit
    // button scroll together.
    FilterView(
        viewModel,
        { onDismissRequest() },
        Modifier.verticalScroll(rememberScrollState()),
        ListFilterLambda.filterLambda,
    )
}

@Composable
fun ColumnScope.FilterOutputContent(
    output: DateFilterContract.Content,
    modifier: Modifier = Modifier,
) {
    // Shortcuts come first, in the primary category style, on the theme background.
    ButtonGroup(
        output.shortcuts,
        Modifier.background(resolveColor(ColorToken.BACKGROUND.toThemeColor())),
        ButtonToken.PRIMARY_CATEGORY.toButtonStyle(),
    )
    Column {
        // Pickers render in list order; only Inline ones are drawn, centered, and any other
        // subtype is passed over.
        for (option: DateFilterContract.Content.DatePicker2 in output.datePickers) {
            when (option) {
                is DateFilterContract.Content.DatePicker2.Expandable -> {
                    // expandable pickers can't be shown in this view
                    Unit
                }

                is DateFilterContract.Content.DatePicker2.Inline -> {
                    DatePicker(option.properties, Modifier.align(Alignment.CenterHorizontally))
                }

                else -> {}
            }
        }
        val props = output.options
        // options may be null; then no second button group is drawn.
        if (props != null) {
            // The secondary style sets these options apart from the primary shortcuts above.
            ButtonGroup(
                props,
                Modifier.background(resolveColor(ColorToken.BACKGROUND.toThemeColor())),
                ButtonToken.SECONDARY_CATEGORY.toButtonStyle(),
            )
        }
    }
}
