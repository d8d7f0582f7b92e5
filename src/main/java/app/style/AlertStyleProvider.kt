package app.style

import app.textfield.ImageSource
import app.textfield.ToastStyle
import app.style2.PxRadius
import app.style2.Styles
import app.theme.AlertProvider
import ui.roundedrect.ToastToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * AlertStyleProvider is a class that implements the AlertProvider interface.
 * It is responsible for creating toast styles based on the provided ToastToken.
 * The class uses a specific radius to generate the toast styles.
 *
 */
class AlertStyleProvider : AlertProvider {

    /**
     * alertStyle is a method that creates a toast style based on the provided ToastToken.
     * It uses a when-expression to determine the appropriate toast style for each case.
     * The toast style includes an icon, text styles, background colors, and a corner shape.
     *
     * @param token The ToastToken to determine the toast style.
     * @return The toast style for the provided ToastToken.
     */
    override fun alertStyle(token: ToastToken): ToastStyle {
        // Every call returns a new ToastStyle with an 8-pixel radius. A new ToastToken needs its
        // own branch.
        return when (token) {
            // The image and message use default weight and the title uses strong weight. One ColorToken
            // drives all three text styles.
            ToastToken.SUCCESS -> ToastStyle(
                image = ImageSource.SystemImage(5),
                imageStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.SUCCESS),
                titleStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.SUCCESS),
                messageStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.SUCCESS),
                backgroundColor = ColorToken.SUCCESS_BACKGROUND.toThemeColor(),
                border = Styles.defaultStyle.copy(radius = PxRadius(8))
            )

            // This differs from SUCCESS only in the image number, the text color token and the
            // background token.
            ToastToken.ERROR -> ToastStyle(
                image = ImageSource.SystemImage(15),
                imageStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                titleStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.ALERT),
                messageStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                backgroundColor = ColorToken.ALERT_BACKGROUND.toThemeColor(),
                border = Styles.defaultStyle.copy(radius = PxRadius(8))
            )
        }
    }
}
