/*
 * Renders a single row: a group of icons followed by a text, all centered vertically. The inner
 * row spaces the icons by the image spacing, and the outer row separates the icon group from the
 * text by the horizontal spacing. The style defaults to the theme's icon list style.
 */
package app.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.painterFor
import app.theme.AppTheme
import app.textfield.IconListProperties
import app.textfield.IconStyle

@Composable
fun RenderProperties(
    properties: IconListProperties,
    modifier: Modifier = Modifier,
    style: IconStyle = AppTheme.styles.iconListStyle
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(style.horizontalImageSpacing.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icons are drawn in list order with an empty content description. An empty icon list
            // still leaves the inner row in place, so the text keeps the outer spacing before it.
            properties.icons.forEach { icon ->
                Image(painter = icon.painterFor(), contentDescription = "")
            }
        }
        StyledText(properties.text, style.textStyle)
    }
}
