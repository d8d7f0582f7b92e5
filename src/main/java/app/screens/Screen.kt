/*
 * Builds a range-filter sheet: showSheetWithViewModel gets a RangeFilterViewModel from Koin and
 * hands it to FilterView with a lambda that passes each Content to showScreen, which lays out one
 * range slider in a column.
 */
package app.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.datepicker.RangeSlider
import datefilter.RangeFilterViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.Qualifier

@Composable
fun ColumnScope.showScreen(output: RangeFilterViewModel.Content, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        app.ui.datepicker.RangeSlider(output.rangeSlider)
    }
}

/**
 * The Koin lookup uses qualifier.value as the view-model key, so each distinct qualifier gets its
 * own RangeFilterViewModel instance.
 */
@Composable
fun showSheetWithViewModel(
    qualifier: Qualifier,
    modifier: Modifier = Modifier,
    viewModel: RangeFilterViewModel = koinViewModel<RangeFilterViewModel>(qualifier = qualifier, key = qualifier.value),
    onDismissRequest: () -> Unit,
) {
    // `showScreen` is a ColumnScope extension, so this call compiles only because FilterView
    // runs the content lambda with a ColumnScope receiver.
    FilterView(
        viewModel,
        { onDismissRequest() },
        modifier,
        { output, contentModifier -> showScreen(output, contentModifier) },
    )
}
