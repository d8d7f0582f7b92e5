/*
 * Draws a full-width toolbar from a ToolbarProperties. The header text goes into a centered Box
 * first, and a full-width Row laid out after it places the optional previous button at the start
 * and the optional next button at the end. Both buttons use the LINK token, and headerStyle
 * supplies only the header's text style.
 */
package app.ui.actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.buttonstyle.GradientButton
import app.details.StyledText
import app.ui.model.HeaderStyleHolder
import app.ui.model.ToolbarProperties
import app.viewmodel.ViewModelEvent
import ui.roundedrect.ButtonToken

object ActionBarContent {
    @Composable
    fun <Event : ViewModelEvent> ActionBar(
        properties: ToolbarProperties<Event>,
        modifier: Modifier = Modifier,
        headerStyle: HeaderStyleHolder = HeaderStyleHolder()
    ) {
        // The header stays centered while the buttons sit at both ends of the row on top of it
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            app.details.StyledText(text = properties.header, style = headerStyle.headerStyle)
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // A null previousButton renders nothing, so the row may start directly with the
                // spacer.
                properties.previousButton?.let {
                    GradientButton(
                        properties = it,
                        token = ButtonToken.LINK
                    )
                }
                // The weighted spacer takes all free width, so the next button stays at the far
                // end even when previousButton is null.
                Spacer(modifier = Modifier.weight(1f))
                properties.nextButton?.let {
                    GradientButton(
                        properties = it,
                        token = ButtonToken.LINK
                    )
                }
            }
        }
    }
}
