package app.theme

import app.auth.AuthViewModel
import app.button.ButtonViewModel
import app.buttonstyle.buttonStyle
import app.dialog.DialogViewModel
import app.layout.spacing
import app.style2.Padding
import app.text.textStyle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.SpacingToken
import ui.roundedrect.TextStyleToken

/**
 * Each style is built on first read and then the same instance is returned for the life of this
 * object.
 */
class ThemeStyles2 : KoinComponent {

    private val koinService: ThemeStyles by inject()

    /**
     * Link-styled secondary button with vertical large spacing before the primary one.
     */
    val linkButtonStyle: AuthViewModel.AuthStyle by lazy {
        AuthViewModel.AuthStyle(
            containerPadding = Padding(24, 24, 24, 24),
            buttonPadding = Padding(24, 16, 24, 16),
            primaryButtonPlacement = spacing(SpacingToken.VERTICAL_LARGE),
            secondaryButtonStyle = buttonStyle(ButtonToken.LINK)
        )
    }

    val primaryButtonStyle: ButtonViewModel.Style by lazy {
        ButtonViewModel.Style(
            buttonPadding = Padding(16, 16, 16, 16),
            buttonStyle = buttonStyle(ButtonToken.PRIMARY_BIG)
        )
    }

    /**
     * Title and body share the primary label colour and differ only in text style.
     */
    val headingStyle: DialogViewModel.DialogStyle by lazy {
        DialogViewModel.DialogStyle(
            titleStyle = textStyle(TextStyleToken.HEADING_S, ColorToken.PRIMARY_LABEL),
            bodyStyle = textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            textPadding = Padding(32, 16, 32, 16),
            buttonPlacement = spacing(SpacingToken.VERTICAL_LARGE)
        )
    }
}
