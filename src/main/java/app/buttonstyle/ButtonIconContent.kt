/*
 * Shows a loading spinner in the button's foreground color, drawn where the button icon would
 * otherwise be.
 */
package app.buttonstyle

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.unit.dp
import app.theme.resolveColor

internal class ButtonIconContent(
    val endPadding: Dp,
    val dimens: ButtonStyle2,
    val colors: ColorState,
) {
    @Composable
    fun Content() {
        // The spinner is square at the smaller icon side, so a 24 by 20 icon size gives 20 dp, and
        // it has a 2 dp stroke.
        CircularProgressIndicator(
            Modifier.padding(end = endPadding).size(minOf(dimens.iconSize.width, dimens.iconSize.height).dp),
            resolveColor(colors.foregroundColor),
            2.dp,
        )
    }
}
