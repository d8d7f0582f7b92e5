package placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

/**
 * The booking screen's empty section (BookingFlow.Output.Content.Empty): a full-width area with
 * nothing in it. The nav controller is the screen's, passed as for the other sections.
 */
@Composable
fun EmptyView(navController: NavController, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth())
}
