package app.ui.style

import androidx.activity.q_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.details.StyledText

import app.textfield.TextProperties
import app.textfield.BoxStyle2

import app.ui.border.toBorder
import app.ui.color.toColor
import app.ui.locals.LocalEnabled
import app.ui.modifier.withBackground

import kotlin.jvm.internal.c0_2

/**
 * Draws properties.text inside a Box. Background, border, padding and text style all come from
 * style, and the caller adds only the outer modifier.
 */
@Composable
fun StyledContainer(
    properties: TextProperties,
    modifier: Modifier = Modifier,
    style: BoxStyle2
) {
    // The background is added to the caller's modifier before q_2.r receives it together with the
    // border built from style.border.
    Box(
        modifier = q_2.r(
            modifier.withBackground(style.background.color.toColor()),
            style.border.toBorder()
        )
    ) {
        // Each side of style.padding is copied into PaddingValues separately, so all four sides
        // can differ.
        StyledText(
            text = properties.text,
            style = style.textStyle,
            // The text padding is applied first, then the flag from the composition is handed on
            modifier = c0_2.B(
                Modifier.padding(
                    PaddingValues(
                        start = style.padding.start,
                        top = style.padding.top,
                        end = style.padding.end,
                        bottom = style.padding.bottom
                    )
                ),
                LocalEnabled.current,
                2
            ),
        )
    }
}
