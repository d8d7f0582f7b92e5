/*
 * Renders up to three contents in a column, one for each of the selected-item, restaurant-detail
 * and filter states that is non-null. Each close action clears its own state and then launches a
 * coroutine that suspends on sheetState.
 */
package app.restaurant

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.screens.FilterView
import components.showScreen
import components.showSheet
import contracts.RestaurantListContract.Sheet
import kotlinx.coroutines.CoroutineScope
import h0.o0_2
import y.m1_2

@Composable
fun ColumnScope.RestaurantSheetContent(selectedItemState: MutableState<Sheet.SelectedItem?>, restaurantDetailState: MutableState<Sheet.RestaurantDetail?>, sheetHeight: Float, scope: CoroutineScope, sheetState: o0_2, filterState: MutableState<Sheet.Filter?>) {
    // The three checks are independent ifs, so several contents show together when more than one
    // state is set.
    val selectedItem = selectedItemState.value
    // sheetHeight * 0.5f is passed to m1_2.j, for example 400 when sheetHeight is 800.
    if (selectedItem != null) showSheet(selectedItem.content, m1_2.j(Modifier, sheetHeight * 0.5f), onDismiss = SheetDismissAction(sheetState, selectedItemState, scope))
    val restaurantDetail = restaurantDetailState.value
    // Back runs SheetResetAction, which clears restaurantDetailState only inside its launched
    // coroutine, not at once.
    if (restaurantDetail != null) FilterView(model = restaurantDetail.content, onBackClick = SheetResetAction(sheetState, restaurantDetailState, scope))
    val filterView = filterState.value
    // 40% of the sheet height, kept between 200 and 300
    if (filterView != null) showScreen(filterView.content, m1_2.j(Modifier, Math.min(300f, sheetHeight * 0.4f).coerceAtLeast(200f)), onDismiss = SheetHideAction(sheetState, filterState, scope))
}
