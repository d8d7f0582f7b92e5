/*
 * Maps each avatar size token to a fixed square box style over the default border and the grouped
 * background colour. Sizes go 48, 80 and 114, with corner radii 4, 6 and 8. The when has no else,
 * so a new AvatarToken will not compile until it gets a branch here.
 */
package app.style

import app.style2.PxRadius
import app.style2.Size
import app.style2.Styles
import app.textfield.BoxStyle
import app.theme.AvatarStyleProvider
import ui.roundedrect.AvatarToken
import ui.roundedrect.ColorToken

class AvatarStyleMapper : AvatarStyleProvider {
    override fun getAvatarStyle(token: AvatarToken): BoxStyle = when (token) {
        AvatarToken.AVATAR_SMALL -> BoxStyle(
            border = Styles.defaultStyle.copy(
                radius = PxRadius(4),
            ),
            size = Size(48, 48),
            backgroundColor = ColorToken.BACKGROUND_GROUPED.toThemeColor(),
        )
        AvatarToken.AVATAR_MEDIUM -> BoxStyle(
            border = Styles.defaultStyle.copy(
                radius = PxRadius(6),
            ),
            size = Size(80, 80),
            backgroundColor = ColorToken.BACKGROUND_GROUPED.toThemeColor(),
        )
        AvatarToken.AVATAR_BIG -> BoxStyle(
            border = Styles.defaultStyle.copy(
                radius = PxRadius(8),
            ),
            size = Size(114, 114),
            backgroundColor = ColorToken.BACKGROUND_GROUPED.toThemeColor(),
        )
    }
}
