package account

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.localization.Strings
import app.localization.generalClose
import ui.roundedrect.ColorToken
import app.theme.resolveColor
import com.renmedex.R

internal object CloseIconLambdas {
    /**
     * Unlike the chevron, this icon has a localized description, so screen readers announce the
     * close action. It is tinted with the primary label color.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_close_24),
            contentDescription = Strings.general.generalClose,
            tint = resolveColor(ColorToken.PRIMARY_LABEL.toThemeColor())
        )
    }
}
