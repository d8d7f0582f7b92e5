/*
 * Lays out a TitleBodyFooter as a column of title, body and an optional footer. Each one is drawn
 * by StyledText with the matching SectionStyle text style and the placeholder modifier, spaced by
 * verticalSpacing dp.
 */
package app.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.textfield.TitleBodyFooter
import app.textfield.SectionStyle
import androidx.compose.ui.unit.dp
import app.textfield.placeholder
import app.theme.AppTheme

@Composable
fun PropertyList(
    properties: TitleBodyFooter,
    style: SectionStyle = AppTheme.styles.propertyListStyle,
    modifier: Modifier = Modifier
) {
    // Alignment of the title only; the column itself stays start-aligned
    val alignment =
        when (style.titleAlignment) {
            // Start and End follow layout direction, so a right-to-left layout puts a Leading
            // title on the right.
            SectionStyle.Alignment.Center -> Alignment.CenterHorizontally
            SectionStyle.Alignment.Leading -> Alignment.Start
            SectionStyle.Alignment.Trailing -> Alignment.End
        }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)
    ) {
        // Modifier.align overrides the column's horizontal alignment for the title only.
        StyledText(
            text = properties.title,
            style = style.titleStyle,
            modifier = Modifier.align(alignment).placeholder()
        )

        StyledText(
            text = properties.body,
            style = style.bodyStyle,
            modifier = Modifier.placeholder()
        )

        val footer = properties.footer
        // A null footer adds no third child, so no extra gap appears below the body.
        if (footer != null) {
            StyledText(
                text = footer,
                style = style.footerStyle,
                modifier = Modifier.placeholder()
            )
        }
    }
}
