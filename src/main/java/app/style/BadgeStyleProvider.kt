package app.style

import app.textfield.HeaderStyle
import app.style2.Padding
import app.style2.PxRadius
import app.style2.Styles
import app.theme.BadgeProvider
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
            BadgeTone.TINT -> HeaderStyle(
                padding = padding,
                titleStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.TINT),
                bodyStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.TINT),
                border = cornerShape,
                backgroundColor = ColorToken.TINT_BADGE_BACKGROUND.toThemeColor(),
                verticalSpacing = size
            )

            BadgeTone.SUCCESS -> HeaderStyle(
                padding = padding,
                titleStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.SUCCESS),
                bodyStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.SUCCESS),
                border = cornerShape,
                backgroundColor = ColorToken.SUCCESS_BADGE_BACKGROUND.toThemeColor(),
                verticalSpacing = size
            )

            // WARNING and ALERT share ALERT text. They differ only in the background token:
            // WARNING_BADGE_BACKGROUND here, ALERT_BADGE_BACKGROUND below.
            BadgeTone.WARNING -> HeaderStyle(
                padding = padding,
                titleStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.ALERT),
                bodyStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                border = cornerShape,
                backgroundColor = ColorToken.WARNING_BADGE_BACKGROUND.toThemeColor(),
                verticalSpacing = size
            )

            BadgeTone.ALERT -> HeaderStyle(
                padding = padding,
                titleStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.ALERT),
                bodyStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                border = cornerShape,
                backgroundColor = ColorToken.ALERT_BADGE_BACKGROUND.toThemeColor(),
                verticalSpacing = size
            )
        }
    }
}
