/*
 * Holds the row renderer that ShowDialog passes to listItems. It draws each button label centred
 * across the full width, with a text colour picked from the button's role.
 */
package app.dialog2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.ui.component.AlertProperties
import app.style.styleOf
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

object DialogItemHolder {
    // Renders one button row of the dialog list; the colour follows the button's role.
    val itemContent: @Composable (Int, AlertProperties.Button<*>) -> Unit = { index, item ->
        StyledText(
            text = item.label,
            style = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                when (ModalAlertContract.ButtonRole.entries[item.role]) {
                    // role is an Int index into ButtonRole.entries, so a value outside that range
                    // throws. The when needs no else because it covers both entries, so a role at
                    // DEFAULT's position is tinted and one at CANCEL's position gets the alert
                    // colour.
                    ModalAlertContract.ButtonRole.DEFAULT -> ColorToken.TINT
                    ModalAlertContract.ButtonRole.CANCEL -> ColorToken.ALERT
                }
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, top = 12.dp, bottom = 12.dp)
                .wrapContentWidth(Alignment.CenterHorizontally)
        )
    }
}
