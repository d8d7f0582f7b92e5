/*
 * Draws an email icon and the given address side by side in one row, 4dp apart and vertically
 * centred, with the address rendered as rich text in the footnote style.
 */
package app.availability.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.resolveColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renmedex.R
import email.parse
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.textfield.RichText
import androidx.compose.ui.res.colorResource

class EmailButton(private val email: String) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The content description is null, so the icon counts as decorative and screen readers
            // announce only the address.
            Icon(
                painter = painterResource(R.drawable.ic_baseline_email_24),
                contentDescription = null,
                tint = resolveColor(ColorToken.TINT.toThemeColor()),
            )

            // The raw address string goes through parse with the footnote style token before
            // RichText draws it.
            RichText(email.parse(TextStyleToken.FOOTNOTE))
        }
    }
}
