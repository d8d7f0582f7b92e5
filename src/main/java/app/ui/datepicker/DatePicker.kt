/*
 * Embeds the platform DatePicker in Compose with a light or dark theme and shows the date from
 * properties. User changes go through DateChangedListener to the current event handler, and each
 * recomposition moves the view back to properties.value.
 */
package app.ui.datepicker

import app.viewmodel.ViewModelEvent
import android.view.ContextThemeWrapper
import android.widget.DatePicker
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.reservation.ui.LocalEventHandler
import app.textfield.DateFilterProperties
import app.theme.isDarkTheme
import com.renmedex.R

@Composable
fun <Event : ViewModelEvent> DatePicker(
    properties: DateFilterProperties<Event>,
    modifier: Modifier = Modifier
) {
    val eventHandler = LocalEventHandler.current
    val isDarkMode = isDarkTheme()
    AndroidView(
        factory = { context ->
            val theme =
                if (isDarkMode) R.style.DatePickerThemeDark else R.style.DatePickerThemeLight
            DatePicker(
                ContextThemeWrapper(
                    context,
                    theme,
                )
            ).apply {
                // properties.value has a 1-based monthNumber, but DatePicker expects 0-based
                // months, so March (3) is passed as 2. DateChangedListener reverses this shift.
                properties.value.run {
                    updateDate(year, monthNumber - 1, dayOfMonth)
                }
                setOnDateChangedListener(DateChangedListener(eventHandler, properties))
            }
        },
        modifier = modifier,
        update = { view ->
            properties.value.run {
                // Runs on recomposition and moves the existing view to the current
                // properties.value.
                view.updateDate(year, monthNumber - 1, dayOfMonth)
            }
        }
    )
}
