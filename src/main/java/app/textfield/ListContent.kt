/*
 * Renders an optional header above a bulleted list in a Compose column, drawing all text through
 * StyledText and taking spacing and text styles from a SectionStyle that defaults to the theme's
 * bullet list style.
 */
package app.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.details.Properties
import app.details.SectionStyle
import app.details.StyledText
import app.theme.AppTheme

@Composable
fun Content(
    properties: Properties,
    modifier: Modifier = Modifier,
    style: SectionStyle = AppTheme.styles.bulletListStyle,
) {
    // style.verticalSpacing separates the header from the first row and each bullet row from the next.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)) {
        // A null header adds no child, so the first bullet row sits at the top of the column with
        // no leading gap.
        properties.header?.let {
            StyledText(
                text = it,
                style = style.headerStyle,
                modifier = Modifier.wrapContentHeight(),
            )
        }
        // Each bullet becomes one row holding a bullet glyph and its text, 4 dp apart; an empty
        // list leaves only the header.
        properties.bullets.forEach { bullet ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                StyledText(
                    text = "\u2022",
                    style = style.bulletStyle,
                    modifier = Modifier.wrapContentHeight(),
                )
                // The glyph always uses bulletStyle, while the text switches to bulletStrongStyle
                // when isStrong is true.
                StyledText(
                    text = bullet.text,
                    style = if (bullet.isStrong) style.bulletStrongStyle else style.bulletStyle,
                    modifier = Modifier.wrapContentHeight(),
                )
            }
        }
    }
}
