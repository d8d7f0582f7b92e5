package app.reservation.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.details.StyledText
import app.theme.AppTheme
import app.theme.resolveColor
import app.ui.component.ToastProperties
import kotlinx.serialization.json.Json

/**
 * The scaffold state a view-model screen shows its toasts in.
 */
class ScaffoldContext(val scaffoldState: ScaffoldState)

@Composable
fun rememberScaffoldContext(): ScaffoldContext {
    val scaffoldState = rememberScaffoldState()
    return remember(scaffoldState) { ScaffoldContext(scaffoldState) }
}

/**
 * Snackbar host for [Scaffold]s of view-model screens: each snackbar message is a JSON-encoded
 * [ToastProperties] (see CommonViewModelComposable), shown as its title over its message in the
 * alert style of its token.
 */
val snackbarHostContent: @Composable (SnackbarHostState) -> Unit = { hostState ->
    SnackbarHost(hostState) { data ->
        val toast = Json.decodeFromString(ToastProperties.serializer(), data.message)
        val style = AppTheme.alerts.alertStyle(toast.token)
        Snackbar(backgroundColor = resolveColor(style.backgroundColor)) {
            Column {
                toast.title?.let { StyledText(it, style.titleStyle) }
                toast.message?.let { StyledText(it, style.messageStyle) }
            }
        }
    }
}
