/*
 * Declares the lookups that turn a design token into a concrete style object. AppTheme resolves
 * each interface from Koin, lazily on first access. A composable gets a style by passing its token
 * to the matching provider. The providers keep no shared state and need no call order.
 */
package app.theme

import app.style.SpinnerStyle
import app.buttonstyle.ButtonStyle2
import app.buttonstyle.TooltipStyle
import app.color.ThemeColor
import app.textfield.BoxStyle
import app.textfield.BoxStyle2
import app.textfield.CardStyle
import app.textfield.HeaderStyle
import app.textfield.ToastStyle
import ui.roundedrect.AvatarToken
import ui.roundedrect.BadgeTone
import ui.roundedrect.ButtonShape
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.LinkToken
import ui.roundedrect.RoundedRectStatus
import ui.roundedrect.SpinnerSize
import ui.roundedrect.ToastToken

interface ColorProvider {
    /**
     * Gives a light/dark colour pair; resolveColor picks the variant for the current system mode.
     */
    fun mapColorToken(token: ColorToken): ThemeColor
}

interface ButtonStyleProvider {
    /**
     * The two big-button lookups are keyed by BadgeTone, while getButtonStyle is keyed by
     * ButtonToken.
     */
    fun getBigButtonStyle(token: BadgeTone): ButtonStyle2
    fun getPrimaryBigStyle(token: BadgeTone): ButtonStyle2
    fun getButtonStyle(token: ButtonToken): ButtonStyle2
}

/** Icon buttons. */
interface ButtonProvider {
    fun buttonStyle(token: ButtonShape): TooltipStyle
}

interface AvatarStyleProvider {
    fun getAvatarStyle(token: AvatarToken): BoxStyle
}

interface AlertProvider {
    fun alertStyle(token: ToastToken): ToastStyle
}

interface BadgeProvider {
    fun createBadgeStyle(token: BadgeTone): HeaderStyle
}

interface SpinnerStyleProvider {
    fun getSpinnerStyle(token: SpinnerSize): SpinnerStyle
}

interface TagStyleProvider {
    fun getTagStyle(token: RoundedRectStatus): BoxStyle2
}

interface LinkStyleProvider {
    /**
     * The returned CardStyle carries the link's padding, optional row background and the button
     * styles of the link and its label.
     */
    fun getLinkStyle(token: LinkToken): CardStyle
}
