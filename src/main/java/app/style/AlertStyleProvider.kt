package app.style

import app.textfield.ImageSource
import app.textfield.ToastStyle
import fonts.textStyle
import kotlin.jvm.internal.j_2
import app.style2.PxRadius
import app.style2.Styles
import theme.AlertProvider
import toast.ToastToken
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
            // The title uses default weight and the message uses strong weight. One ColorToken
            // drives all three text styles.
            ToastToken.SUCCESS -> ToastStyle(
                imageSource = ImageSource.SystemImage(5),
                titleStyle = textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.SUCCESS),
                messageStyle = textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.SUCCESS),
                actionTextStyle = textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.SUCCESS),
                background = j_2.w(ColorToken.SUCCESS_BACKGROUND),
                style = Styles.defaultStyle.copy(radius = PxRadius(8))
            )

            // This differs from SUCCESS only in the image number, the text color token and the
            // background token.
            ToastToken.ERROR -> ToastStyle(
                imageSource = ImageSource.SystemImage(15),
                titleStyle = textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                messageStyle = textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.ALERT),
                actionTextStyle = textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.ALERT),
                background = j_2.w(ColorToken.ALERT_BACKGROUND),
                style = Styles.defaultStyle.copy(radius = PxRadius(8))
            )
        }
    }
}
