package app.theme

import app.style.styleOf
import app.style2.Elevation
import app.textfield.ButtonWithFooterStyle
import app.style2.PxRadius
import app.style2.Radius
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.roundedrect.ButtonSize
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import ui.roundedrect.SizeToken
import ui.styles.ComponentStyles
import ui.styles.TextStyles

/**
 * The theme root: the token providers and the component style holders, all Koin singles
 * (app/di2/AppModule.kt). Composables default their style parameters from here.
 */
object AppTheme : KoinComponent {
    val colors: ColorProvider by inject()
    val buttons: ButtonStyleProvider by inject()
    val iconButtons: ButtonProvider by inject()
    val avatars: AvatarStyleProvider by inject()
    val alerts: AlertProvider by inject()
    val badges: BadgeProvider by inject()
    val spinners: SpinnerStyleProvider by inject()
    val tags: TagStyleProvider by inject()
    val links: LinkStyleProvider by inject()

    val styles: ThemeStyles by inject()
    val styles2: ThemeStyles2 by inject()
    internal val components: ComponentStyles by inject()
    internal val text: TextStyles by inject()

    /** A button with a footnote under it; price blocks recolour it per slot state. */
    val buttonWithFooterStyle: ButtonWithFooterStyle by lazy {
        ButtonWithFooterStyle(
            buttonStyle = ButtonToken.SECONDARY_SMALL.toButtonStyle(),
            footerStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
            verticalSpacing = 4,
        )
    }

    /** Corner radius of a button of the given size class. */
    fun cornerRadius(size: ButtonSize): Radius = when (size) {
        ButtonSize.NONE -> PxRadius(0)
        ButtonSize.SMALL -> PxRadius(8)
        ButtonSize.MEDIUM -> PxRadius(12)
    }

    fun elevation(size: SizeToken): Elevation = when (size) {
        SizeToken.NONE -> Elevation(0)
        SizeToken.X_SMALL -> Elevation(2)
    }
}
