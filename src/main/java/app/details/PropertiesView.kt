package app.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.core.Restaurant
import app.icons.painterFor
import app.textfield.IconListProperties
import app.textfield.IconStyle

@Composable
fun RenderProperties(
    properties: IconListProperties,
    modifier: Modifier = Modifier,
    style: IconStyle = Restaurant.theme().styles().iconListStyle.value
) {
    // The outer row separates the icon group from the text by horizontalSpacing.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icons sit in their own row so they use horizontalImageSpacing between each other.
        Row(
            horizontalArrangement = Arrangement.spacedBy(style.horizontalImageSpacing, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icons get an empty content description, so they are treated as decorative.
            properties.icons.forEach { icon ->
                Image(painter = painterFor(icon), contentDescription = "")
            }
        }
        StyledText.renderText(properties.text, style.textStyle)
    }
}
