package app.stepper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buttonstyle.ButtonProperties
import app.buttonstyle.GradientButton
import app.details.StyledText
import app.style.styleOf
import app.viewmodel.ViewModelEvent
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * A count between a decrement and an increment button (the guests of a booking).
 */
object Stepper {
    data class Properties<out Event>(
        val value: String,
        val decrement: ButtonProperties<Event>,
        val increment: ButtonProperties<Event>,
    )
}

/**
 * Draws the decrement button, the value and the increment button in one row; the buttons send
 * their events through the screen's event handler.
 */
@Composable
fun <Event : ViewModelEvent> Stepper(properties: Stepper.Properties<Event>, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GradientButton(properties.decrement, token = ButtonToken.SECONDARY_SMALL)
        StyledText(properties.value, styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL))
        GradientButton(properties.increment, token = ButtonToken.SECONDARY_SMALL)
    }
}
