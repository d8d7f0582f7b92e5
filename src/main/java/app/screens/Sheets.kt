package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cache.qualifierParameters
import app.ui.datepicker.StateContent
import app.ui.list.EventList
import app.viewmodel.DialogViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.Qualifier

/**
 * The view model is keyed by `qualifier.value`, so sheets with different qualifiers get separate
 * DialogViewModel instances rather than sharing one.
 */
@Composable
fun showSheet(
    qualifier: Qualifier,
    modifier: Modifier = Modifier,
    viewModel: DialogViewModel = koinViewModel(key = qualifier.value, parameters = { qualifierParameters(qualifier) }),
    onDismissRequest: () -> Unit,
) {
    FilterScreen(
        viewModel,
        { onDismissRequest() },
        modifier,
        { output, contentModifier -> showOutput(output, contentModifier) },
    )
}

@Composable
fun showOutput(output: DialogViewModel.OptionsContent, modifier: Modifier = Modifier) {
    app.ui.datepicker.StateContent {
        EventList(it, modifier = modifier)
    }
}
