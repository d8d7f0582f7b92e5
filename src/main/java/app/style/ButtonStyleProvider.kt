/*
 * Maps each ButtonShape to a TooltipStyle that bundles background and foreground ColorSets, a
 * capsule-radius border, icon, button and tap-area sizes, and an elevation read from AppTheme.
 * buttonStyle is the only entry point, and the class keeps no fields, so every call rebuilds its
 * result from the tokens. Three of the four shapes share the same foreground ColorSet. They differ
 * in background colors, sizes and elevation token. The on-color medium shape has its own
 * foreground colors.
 */
package app.style

import app.buttonstyle.TooltipStyle
import app.color.ColorSet
import app.style2.CapsuleRadius
import app.style2.Size
import app.style2.Styles
import app.theme.AppTheme
import app.theme.ButtonProvider
import ui.roundedrect.ButtonShape
import ui.roundedrect.ColorToken
import ui.roundedrect.SizeToken

class ButtonStyleProvider : ButtonProvider {

    /**
     * Each call builds a new TooltipStyle and reads the theme's elevation again. The when is
     * exhaustive, so a new ButtonShape needs a branch here.
     */
    override fun buttonStyle(token: ButtonShape): TooltipStyle {
        // One border state with a capsule radius is built per call and given to every branch, so
        // all four shapes get the same rounded outline.
        val styles = Styles.State(Styles.defaultStyle.copy(radius = CapsuleRadius))

        return when (token) {
            // This shape has the same foreground and 24/40 sizes as CIRCLE_LARGE. Its background
            // is transparent except for TINT_PRESSED in the second slot, and it has no background
            // surface and no elevation.
            ButtonShape.NO_BACKGROUND_LARGE -> TooltipStyle(
                backgroundColor = ColorSet(ColorToken.TRANSPARENT.toThemeColor(), ColorToken.TINT_PRESSED.toThemeColor(), ColorToken.TRANSPARENT.toThemeColor()),
                foregroundColor = ColorSet(ColorToken.TINT.toThemeColor(), ColorToken.PRIMARY_LABEL.toThemeColor(), ColorToken.SECONDARY_LABEL.toThemeColor(), surface = ColorToken.SECONDARY_TINT.toThemeColor()),
                borderStyle = styles,
                iconSize = Size(24, 24),
                buttonSize = Size(40, 40),
                tapAreaSize = Size(40, 40),
                elevation = AppTheme.elevation(SizeToken.NONE)
            )

            // This is the only shape that leaves out surface in both ColorSets and keeps its
            // background transparent in all three slots. Its foreground starts from
            // TEXT_ON_COLORED_BACKGROUND, and it is also the only shape at 18 for the icon and 32
            // for the button and tap area.
            ButtonShape.NO_BACKGROUND_MEDIUM_ON_COLOR -> TooltipStyle(
                backgroundColor = ColorSet(ColorToken.TRANSPARENT.toThemeColor(), ColorToken.TRANSPARENT.toThemeColor(), ColorToken.TRANSPARENT.toThemeColor()),
                foregroundColor = ColorSet(ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(), ColorToken.PRIMARY_LABEL.toThemeColor(), ColorToken.SECONDARY_LABEL.toThemeColor()),
                borderStyle = styles,
                iconSize = Size(18, 18),
                buttonSize = Size(32, 32),
                tapAreaSize = Size(32, 32),
                elevation = AppTheme.elevation(SizeToken.NONE)
            )

            // CIRCLE_SMALL and CIRCLE_LARGE differ only in icon size, 16 against 24. Both draw on
            // BACKGROUND, with TINT_ACTIVE as the surface and X_SMALL elevation.
            ButtonShape.CIRCLE_SMALL -> TooltipStyle(
                backgroundColor = ColorSet(ColorToken.BACKGROUND.toThemeColor(), ColorToken.TINT_PRESSED.toThemeColor(), ColorToken.TINT_DISABLED.toThemeColor(), surface = ColorToken.TINT_ACTIVE.toThemeColor()),
                foregroundColor = ColorSet(ColorToken.TINT.toThemeColor(), ColorToken.PRIMARY_LABEL.toThemeColor(), ColorToken.SECONDARY_LABEL.toThemeColor(), surface = ColorToken.SECONDARY_TINT.toThemeColor()),
                borderStyle = styles,
                iconSize = Size(16, 16),
                buttonSize = Size(40, 40),
                tapAreaSize = Size(40, 40),
                elevation = AppTheme.elevation(SizeToken.X_SMALL)
            )

            // As in every branch, tapAreaSize equals buttonSize, here 40 by 40.
            ButtonShape.CIRCLE_LARGE -> TooltipStyle(
                backgroundColor = ColorSet(ColorToken.BACKGROUND.toThemeColor(), ColorToken.TINT_PRESSED.toThemeColor(), ColorToken.TINT_DISABLED.toThemeColor(), surface = ColorToken.TINT_ACTIVE.toThemeColor()),
                foregroundColor = ColorSet(ColorToken.TINT.toThemeColor(), ColorToken.PRIMARY_LABEL.toThemeColor(), ColorToken.SECONDARY_LABEL.toThemeColor(), surface = ColorToken.SECONDARY_TINT.toThemeColor()),
                borderStyle = styles,
                iconSize = Size(24, 24),
                buttonSize = Size(40, 40),
                tapAreaSize = Size(40, 40),
                elevation = AppTheme.elevation(SizeToken.X_SMALL)
            )
        }
    }
}
