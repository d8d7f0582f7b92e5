/*
 * Draws a piece of text inside a box whose fill, border and corner shape all come from a
 * BoxStyle2. StyledContainer resolves the style's colors through the theme, gives the fill and the
 * border the same shape from the border radius, and places StyledText inside it using the style's
 * text style and padding.
 */
package app.ui.style

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.details.StyledText

import app.textfield.TextProperties
import app.textfield.BoxStyle2

import app.style2.toShape
import app.textfield.placeholder
import app.theme.resolveColor
import app.ui.locals.LocalEnabled

/**
 * Only properties.text is read from properties, and style supplies everything else, while the
 * caller's modifier sizes and places the outer Box.
 */
@Composable
fun StyledContainer(
    properties: TextProperties,
    modifier: Modifier = Modifier,
    style: BoxStyle2
) {
    // The background is added to the caller's modifier before the border built from
    // style.border.
    Box(
        modifier = modifier
            .background(resolveColor(style.backgroundColor), style.border.radius.toShape())
            .border(BorderStroke(style.border.thickness.dp, resolveColor(style.border.color)), style.border.radius.toShape())
    ) {
        // Each side of style.padding is taken as a dp count, so a start of 12 becomes a 12.dp
        // inset inside the bordered box.
        StyledText(
            text = properties.text,
            style = style.textStyle,
            // The text padding is applied first, then the flag from the composition is handed on
            modifier = Modifier.padding(
                PaddingValues(
                    start = style.padding.start.dp,
                    top = style.padding.top.dp,
                    end = style.padding.end.dp,
                    bottom = style.padding.bottom.dp
                )
            ).placeholder(LocalEnabled.current),
        )
    }
}
