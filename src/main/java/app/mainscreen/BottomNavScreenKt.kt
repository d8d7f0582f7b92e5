/*
 * Draws the bottom navigation bar from the home view model's item list and keeps it in step with
 * the navigation controller. Each item is marked selected when the current destination, or any
 * graph containing it, has that item's route. Tapping an item navigates to its route while saving
 * and restoring per-tab state. A separate composable builds each icon with a numeric badge, and
 * another builds its small label.
 */
package app.mainscreen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import app.icons.iconResource
import app.theme.resolveColor
import ui.roundedrect.ColorToken
import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavScreen(
    navController: NavController,
    viewModel: HomeViewModel = koinViewModel<HomeViewModel>()
) {
    // collectAsState recomposes this bar on every new state; while the state is still null the
    // whole bar is left out rather than shown empty.
    val state = viewModel.uiState.collectAsState().value
    if (state != null) {
        BottomNavigation(
            backgroundColor = MaterialTheme.colors.background,
            contentColor = contentColorFor(MaterialTheme.colors.background)
        ) {
            // Reading the back stack as state makes the selection highlight update whenever
            // navigation changes the current entry.
            val destination = navController.currentBackStackEntryAsState().value?.destination
            for (item in state.items) {
                // hierarchy walks from the destination up through its parent graphs, so a screen
                // nested inside a tab's graph still highlights that tab; a null destination yields
                // false.
                val selected = destination?.hierarchy?.any {
                    it.route?.equals(routeOf(item.id), ignoreCase = true) == true
                } == true
                // Both colours are resolved from theme tokens, and every item gets the same pair.
                val selectedColor = resolveColor(ColorToken.TINT.toThemeColor())
                val unselectedColor = resolveColor(ColorToken.SECONDARY_LABEL.toThemeColor())
                BottomNavigationItem(
                    selected = selected,
                    onClick = {
                        // Each tab keeps its own back stack: leaving saves it, coming back restores it.
                        navController.navigate(routeOf(item.id)) {
                            // Popping back to the graph's start destination stops the back stack
                            // from growing with each tab switch, and saveState keeps the state of
                            // the popped entries for a later return.
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            // Single-top stops a second copy of the current destination being
                            // pushed when its tab is tapped again.
                            launchSingleTop = true
                            // Restores any state saved earlier for this route instead of starting
                            // the tab fresh.
                            restoreState = true
                        }
                    },
                    icon = { NavigationItemContent(item) },
                    label = { NavigationItemLabel(item) },
                    alwaysShowLabel = true,
                    selectedContentColor = selectedColor,
                    unselectedContentColor = unselectedColor
                )
            }
        }
    }

}

@Composable
private fun NavigationItemContent(item: HomeItem) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        BadgedBox(
            badge = {
                // The badge is shown only when there is something to count
                if (item.badgeCount > 0) {
                    Badge {
                        // The count is printed in full with no upper cap, so a count of 150 shows
                        // as 150.
                        Text(item.badgeCount.toString())
                    }
                }
            }
        ) {
            // The item title doubles as the content description, so screen readers announce the
            // same text as the visible label.
            Icon(
                painter = painterResource(iconResource(item.icon)),
                contentDescription = item.title,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

@Composable
private fun NavigationItemLabel(item: HomeItem) {
    // A fixed 9 sp size keeps labels small, because alwaysShowLabel shows them on every item and
    // not only the selected one.
    Text(text = item.title, fontSize = 9.sp)
}
