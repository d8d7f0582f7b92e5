/*
 * Holds one shared composable lambda that draws a right chevron icon. It has no content
 * description, so accessibility services treat it as decorative, and it uses the theme's tint
 * color.
 */
package account

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.roundedrect.ColorToken
import app.theme.resolveColor
import com.renmedex.R

internal object ChevronIconLambdas {
    val chevronIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24),
            contentDescription = null,
            tint = resolveColor(ColorToken.TINT.toThemeColor())
        )
    }
}
