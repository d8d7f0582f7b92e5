package app.style

import app.textfield.HeaderStyle
import fonts.textStyle
import kotlin.jvm.internal.j_2
import app.style2.Padding
import app.style2.PxRadius
import app.style2.Styles
import theme.BadgeProvider
import ui.roundedrect.BadgeTone
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * BadgeStyleProvider is a class that implements the BadgeProvider interface.
 * It is responsible for creating badge styles based on the provided BadgeTone.
 * The class uses a specific padding, corner shape, and size to generate the badge styles.
 *
 */
class BadgeStyleProvider : BadgeProvider {

    /**
     * These three values are shared by every tone, so only text color and background vary per
     * badge. Padding is 16 on all four sides, and the corner radius is 12.
     */
    val padding = Padding(16, 16, 16, 16)
    val cornerShape = Styles.defaultStyle.copy(radius = PxRadius(12))
    val size = 8

    /**
     * createBadgeStyle is a method that creates a badge style based on the provided BadgeTone.
     * It uses a when-expression to determine the appropriate badge style for each case.
     * The badge style includes size, corner shape, padding, a strong and a default text style, and background colors.
     *
     * @param token The BadgeTone to determine the badge style.
     * @return The badge style for the provided BadgeTone.
     */
    override fun createBadgeStyle(token: BadgeTone): HeaderStyle {
        // The when is exhaustive, so adding a BadgeTone requires a branch here.
        return when (token) {
            // The same ColorToken colors both the strong and the default text.
            BadgeTone.INFO -> HeaderStyle(
                size,
                cornerShape,
                padding,
                textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.TINT),
                textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.TINT),
                j_2.w(ColorToken.TINT_BADGE_BACKGROUND)
            )

            BadgeTone.SUCCESS -> HeaderStyle(
                size,
                cornerShape,
                padding,
                textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.SUCCESS),
                textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.SUCCESS),
                j_2.w(ColorToken.SUCCESS_BADGE_BACKGROUND)
            )

            // CAUTION and WARNING share ALERT text. They differ only in the background token:
            // WARNING_BADGE_BACKGROUND here, ALERT_BADGE_BACKGROUND below.
            BadgeTone.CAUTION -> HeaderStyle(
                size,
                cornerShape,
                padding,
                textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.ALERT),
                textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                j_2.w(ColorToken.WARNING_BADGE_BACKGROUND)
            )

            BadgeTone.WARNING -> HeaderStyle(
                size,
                cornerShape,
                padding,
                textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.ALERT),
                textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                j_2.w(ColorToken.ALERT_BADGE_BACKGROUND)
            )
        }
    }
}
