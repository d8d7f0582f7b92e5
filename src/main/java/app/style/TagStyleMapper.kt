/*
 * Chooses a tag box style from a RoundedRectStatus. Empty gets a one-off alert style and NoStatus
 * a prebuilt tint style. StatusHolder starts from a base label style whose text and background are
 * then recoloured by the tone it carries. Both prebuilt styles are created once per mapper, and
 * NoStatus returns the same instance on every call.
 */
package app.style

import app.style2.CapsuleRadius
import app.style2.Padding
import app.style2.PxRadius
import app.style2.Styles
import app.textfield.BoxStyle2
import app.theme.TagStyleProvider
import ui.roundedrect.BadgeTone
import ui.roundedrect.ColorToken
import ui.roundedrect.RoundedRectStatus
import ui.roundedrect.TextStyleToken

class TagStyleMapper : TagStyleProvider {
    /**
     * Capsule border shared by the Empty and NoStatus styles; StatusHolder tags use a 4-radius
     * border instead.
     */
    private val border = Styles.defaultStyle.copy(
        radius = CapsuleRadius,
    )

    /**
     * This is the style of NoStatus tags: tint text on the tint badge background, 2/6 padding and
     * the capsule border.
     */
    private val tintStyle = BoxStyle2(
        textStyle = styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.TINT),
        backgroundColor = ColorToken.TINT_BADGE_BACKGROUND.toThemeColor(),
        padding = Padding(2, 6, 2, 6),
        border = border,
    )

    /**
     * Base for StatusHolder tags. applyIntent always replaces its text style and background, so
     * only its 4/8 padding and 4-radius border reach the result.
     */
    private val labelStyle = BoxStyle2(
        textStyle = styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.TINT),
        backgroundColor = ColorToken.TINT_BADGE_BACKGROUND.toThemeColor(),
        padding = Padding(4, 8, 4, 8),
        border = Styles.defaultStyle.copy(radius = PxRadius(4)),
    )

    /**
     * Empty ignores any tone. It always shows primary-label text on the alert colour, with tighter
     * 2/4 padding.
     */
    override fun getTagStyle(token: RoundedRectStatus): BoxStyle2 = when (token) {
        is RoundedRectStatus.Empty -> BoxStyle2(
            textStyle = styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.PRIMARY_LABEL),
            backgroundColor = ColorToken.ALERT.toThemeColor(),
            padding = Padding(2, 4, 2, 4),
            border = border,
        )
        is RoundedRectStatus.NoStatus -> tintStyle
        is RoundedRectStatus.StatusHolder -> labelStyle.applyIntent(token.status)
    }

    companion object {
        /**
         * Recolours a style for a tone through two parallel whens and keeps every other field from
         * the receiver via copy. For example, WARNING yields warning text on the warning badge
         * background, while TINT reproduces labelStyle's own colours.
         */
        private fun BoxStyle2.applyIntent(intent: BadgeTone): BoxStyle2 {
            val textStyle = when (intent) {
                BadgeTone.TINT -> styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.TINT)
                BadgeTone.SUCCESS -> styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.SUCCESS)
                BadgeTone.WARNING -> styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.WARNING)
                BadgeTone.ALERT -> styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.ALERT)
            }

            // Both whens are exhaustive over BadgeTone, so a new tone must be added to each of
            // them.
            val backgroundToken = when (intent) {
                BadgeTone.TINT -> ColorToken.TINT_BADGE_BACKGROUND
                BadgeTone.SUCCESS -> ColorToken.SUCCESS_BADGE_BACKGROUND
                BadgeTone.WARNING -> ColorToken.WARNING_BADGE_BACKGROUND
                BadgeTone.ALERT -> ColorToken.ALERT_BADGE_BACKGROUND
            }.toThemeColor()

            return copy(
                textStyle = textStyle,
                backgroundColor = backgroundToken,
            )
        }
    }
}
