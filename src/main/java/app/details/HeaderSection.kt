/*
 * Draws a header card: a column with a background color, a rounded shape and padding, all from the
 * style, with an optional title stacked above an optional body. The default style is looked up
 * from the theme's badge styles using the properties' token.
 */
package app.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.style2.toShape
import app.theme.AppTheme
import app.theme.resolveColor
import app.textfield.HeaderProperties3
import app.textfield.HeaderStyle

@Composable
fun HeaderSection(properties: HeaderProperties3, modifier: Modifier = Modifier,
                  style: HeaderStyle = AppTheme.badges.createBadgeStyle(properties.token)) {
    // The background is applied before the padding, so the color and shape also cover the padded
    // area.
    Column(modifier = modifier
            .background(resolveColor(style.backgroundColor), style.border.radius.toShape())
            .padding(start = style.padding.start.dp, top = style.padding.top.dp, end = style.padding.end.dp,
                    bottom = style.padding.bottom.dp),
            verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)) {
        // A null title or body is skipped entirely, so no spacing is reserved for it. If both are
        // null, the column shows only its padding.
        properties.title?.let { StyledText(it, style.titleStyle, Modifier.fillMaxWidth()) }
        properties.body?.let { StyledText(it, style.bodyStyle, Modifier.fillMaxWidth()) }
    }
}
