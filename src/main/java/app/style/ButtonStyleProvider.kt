package app.style

import app.buttonstyle.TooltipStyle
import colors.ColorSet
import kotlin.jvm.internal.j_2
import app.style2.CapsuleRadius
import app.style2.Size
import app.style2.Styles
import services.ServiceLocator
import theme.ButtonProvider
import tokens.ButtonToken
import ui.roundedrect.ColorToken
import tokens.SizeToken
import typography.Typography
import util.Restaurant

class ButtonStyleProvider : ButtonProvider {

    override val typography: Typography
        get() = ServiceLocator.typography()

    /**
     * Each call builds a new TooltipStyle and reads Restaurant.current() again, so text styles
     * follow whatever is current at call time. The when is exhaustive, so a new ButtonToken needs
     * a branch here.
     */
    override fun buttonStyle(token: ButtonToken): TooltipStyle {
        // All four branches share this capsule-shaped state.
        val styles = Styles.State(Styles.defaultStyle.copy(radius = CapsuleRadius))

        return when (token) {
            // Preferred and max sizes are equal, so the button stays 40x40 around a 24-pixel icon.
            ButtonToken.Icon_Button -> TooltipStyle(
                normal = ColorSet(j_2.w(ColorToken.TRANSPARENT), j_2.w(ColorToken.TINT_PRESSED), j_2.w(ColorToken.TRANSPARENT)),
                highlighted = ColorSet(j_2.w(ColorToken.TINT), j_2.w(ColorToken.PRIMARY_LABEL), j_2.w(ColorToken.SECONDARY_LABEL), surface = j_2.w(ColorToken.SECONDARY_TINT)),
                style = styles,
                iconSize = Size(24, 24),
                preferredSize = Size(40, 40),
                maxSize = Size(40, 40),
                textStyle = Restaurant.current().textStyleProvider.forSize(SizeToken.NONE)
            )

            // A smaller variant: an 18-pixel icon in a fixed 32x32 box, with transparent normal
            // colors throughout.
            ButtonToken.Window_Title_Bar_Icon_Button -> TooltipStyle(
                normal = ColorSet(j_2.w(ColorToken.TRANSPARENT), j_2.w(ColorToken.TRANSPARENT), j_2.w(ColorToken.TRANSPARENT)),
                highlighted = ColorSet(j_2.w(ColorToken.TEXT_ON_COLORED_BACKGROUND), j_2.w(ColorToken.PRIMARY_LABEL), j_2.w(ColorToken.SECONDARY_LABEL)),
                style = styles,
                iconSize = Size(18, 18),
                preferredSize = Size(32, 32),
                maxSize = Size(32, 32),
                textStyle = Restaurant.current().textStyleProvider.forSize(SizeToken.NONE)
            )

            // Primary and secondary links use identical colors and text size. They differ only in
            // icon size, 16 here against 24.
            ButtonToken.Text_Link_Primary -> TooltipStyle(
                normal = ColorSet(j_2.w(ColorToken.BACKGROUND), j_2.w(ColorToken.TINT_PRESSED), j_2.w(ColorToken.TINT_DISABLED), surface = j_2.w(ColorToken.TINT_ACTIVE)),
                highlighted = ColorSet(j_2.w(ColorToken.TINT), j_2.w(ColorToken.PRIMARY_LABEL), j_2.w(ColorToken.SECONDARY_LABEL), surface = j_2.w(ColorToken.SECONDARY_TINT)),
                style = styles,
                iconSize = Size(16, 16),
                preferredSize = Size(40, 40),
                maxSize = Size(40, 40),
                textStyle = Restaurant.current().textStyleProvider.forSize(SizeToken.X_SMALL)
            )

            ButtonToken.Text_Link_Secondary -> TooltipStyle(
                normal = ColorSet(j_2.w(ColorToken.BACKGROUND), j_2.w(ColorToken.TINT_PRESSED), j_2.w(ColorToken.TINT_DISABLED), surface = j_2.w(ColorToken.TINT_ACTIVE)),
                highlighted = ColorSet(j_2.w(ColorToken.TINT), j_2.w(ColorToken.PRIMARY_LABEL), j_2.w(ColorToken.SECONDARY_LABEL), surface = j_2.w(ColorToken.SECONDARY_TINT)),
                style = styles,
                iconSize = Size(24, 24),
                preferredSize = Size(40, 40),
                maxSize = Size(40, 40),
                textStyle = Restaurant.current().textStyleProvider.forSize(SizeToken.X_SMALL)
            )
        }
    }
}
