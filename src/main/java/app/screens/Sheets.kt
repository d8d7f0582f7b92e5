package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.datepicker.StateContent
import app.ui.list.EventList
import datefilter.FilterScreen
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.Qualifier

/**
 * The view model is keyed by `qualifier.value`, so sheets with different qualifiers get separate
 * FilterScreen instances rather than sharing one.
 */
@Composable
fun showSheet(
    qualifier: Qualifier,
    modifier: Modifier = Modifier,
    viewModel: FilterScreen = koinViewModel<FilterScreen>(qualifier = qualifier, key = qualifier.value),
    onDismissRequest: () -> Unit,
) {
    FilterView(
        viewModel,
        { onDismissRequest() },
        modifier,
        { output, contentModifier -> showOutput(output, contentModifier) },
    )
}

@Composable
fun showOutput(output: FilterScreen.Content, modifier: Modifier = Modifier) {
    app.ui.datepicker.StateContent(output.options) {
        EventList(it, modifier = modifier)
    }
}
