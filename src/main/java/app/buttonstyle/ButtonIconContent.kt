package app.buttonstyle

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import progress.CircularProgress
import app.theme.compose.color

/**
 * Loading spinner shown in the icon slot.
 */
internal class ButtonIconContent(
    val endPadding: Dp,
    val dimens: ButtonStyle,
    val colors: ColorState,
) {
    @Composable
    fun Content() {
        // Size is the smaller icon side. For example, a 24×20 icon gives 20.
        CircularProgress(
            Modifier.padding(end = endPadding),
            colors.foregroundColor.color(),
            minOf(dimens.iconSize.width, dimens.iconSize.height),
            2,
        )
    }
}
