/*
 * Turns an app Style into a Compose TextStyle and renders it with material Text, animating color
 * changes instead of switching at once. Alignment, line limit, overflow and wrapping pass straight
 * through, defaulting to start, unlimited lines, clipping and soft wrap.
 */
package app.details

import androidx.compose.animation.animateColorAsState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.ui.component.Font
import app.ui.component.Style
import app.theme.resolveColor
import androidx.compose.ui.unit.sp
import app.util.ColorPalette

@Composable
fun StyledText(
    text: String,
    style: Style,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true
) {
    // Reading color.value in Text makes this recompose on each animation frame until the resolved
    // color is reached.
    val color = animateColorAsState(resolveColor(style.color))
    val font = style.font

    // Font size and letter spacing are read as sp, so a size of 16 becomes 16.sp.
    val fontSize = font.size.sp
    // This when is an expression with no else, so it must cover every Font.Weight, and a new
    // weight fails to compile until it is mapped here.
    val fontWeight =
        when (font.weight) {
            Font.Weight.Bold -> androidx.compose.ui.text.font.FontWeight.Bold
            Font.Weight.LightWeight -> androidx.compose.ui.text.font.FontWeight.Light
            Font.Weight.MediumWeight -> androidx.compose.ui.text.font.FontWeight.Medium
            Font.Weight.SemiBold -> androidx.compose.ui.text.font.FontWeight.SemiBold
            Font.Weight.Normal -> androidx.compose.ui.text.font.FontWeight.Normal
        }
    val letterSpacing = font.letterSpacing.sp
    // Color is left out of this TextStyle and given to Text directly, so the animated value is the
    // one drawn.
    val textStyle =
        androidx.compose.ui.text.TextStyle(
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontStyle =
                when (font.style) {
                    Font.Style.Italic -> androidx.compose.ui.text.font.FontStyle.Italic
                    Font.Style.Normal -> androidx.compose.ui.text.font.FontStyle.Normal
                },
            letterSpacing = letterSpacing
        )

    Text(
        text = text,
        style = textStyle,
        maxLines = maxLines,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
        color = color.value,
        modifier = modifier
    )
}
