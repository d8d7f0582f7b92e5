package app.restaurant

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.booking.SearchMapFeature.SearchMapAction
import app.screens.DateFilterView
import app.screens.showSheet
import app.screens.showSheetWithViewModel

/**
 * The content of the list screen's bottom sheet: the filter the view model asked to show, or
 * nothing. Each filter calls onClose once it is submitted.
 */
@Composable
fun ColumnScope.RestaurantDetailSheet(
    filter: SearchMapAction?,
    screenHeight: Float,
    onClose: () -> Unit,
) {
    when (filter) {
        // Half the screen height, e.g. 800 gives 400.
        is SearchMapAction.ShowListFilter ->
            showSheet(filter.qualifier, Modifier.height((screenHeight * 0.5f).dp), onDismissRequest = onClose)
        is SearchMapAction.ShowDateFilter ->
            DateFilterView(filter.qualifier, onDismissRequest = onClose)
        // 40% of the screen height, kept between 200 and 300.
        is SearchMapAction.ShowRangeFilter ->
            showSheetWithViewModel(
                filter.qualifier,
                Modifier.height(Math.min(300f, screenHeight * 0.4f).coerceAtLeast(200f).dp),
                onDismissRequest = onClose
            )
        else -> {}
    }
}
