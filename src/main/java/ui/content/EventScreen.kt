/*
 * Renders a search-field header row with the title text at the start and, when present, a clear
 * button at the end. Both take their look from a SearchFieldStyle, which defaults to the theme's.
 */
package ui.content

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.buttonstyle.GradientButtonImpl
import app.textfield.ClearableProperties
import app.textfield.SearchFieldStyle
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import app.theme.resolveColor

@Composable
fun <Event : ViewModelEvent> render(
    properties: ClearableProperties<Event>,
    modifier: Modifier = Modifier,
    style: SearchFieldStyle = AppTheme.styles.searchFieldStyle
) = Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
) {
    // The style holds the font size as a plain number, which is converted to sp here.
    Text(
        text = properties.title,
        color = resolveColor(style.titleStyle.color),
        fontSize = style.titleStyle.font.size.sp
    )
    // With a null clearButton only the title is drawn, and SpaceBetween leaves it at the start.
    properties.clearButton?.let { button ->
        GradientButtonImpl(button, style = style.clearButtonStyle)
    }
}
