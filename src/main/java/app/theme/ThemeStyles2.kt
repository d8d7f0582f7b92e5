/*
 * Holds ready-made styles for the auth, filter-sheet and dialog screens. Each style is built
 * lazily on its first read and then reused.
 */
package app.theme

import app.auth.AuthViewModel
import app.buttonstyle.panelStyleFor
import app.dialog.DialogViewModel
import app.style.styleOf
import app.style2.Padding
import datefilter.Screen
import org.koin.core.component.KoinComponent
import ui.roundedrect.ButtonPanelSize
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import org.koin.core.component.inject
import ui.roundedrect.SpacingToken

class ThemeStyles2 : KoinComponent {

    /**
     * Builds an auth screen style, not a link button style. Its buttons sit in a large vertical
     * panel, and the register button uses the link token.
     */
    val linkButtonStyle: AuthViewModel.AuthStyle by lazy {
        AuthViewModel.AuthStyle(
            contentPadding = Padding(24, 24, 24, 24),
            headerImagePadding = Padding(24, 16, 24, 16),
            buttonListStyle = panelStyleFor(ButtonPanelSize.VERTICAL_LARGE),
            registerButtonStyle = ButtonToken.LINK.toButtonStyle()
        )
    }

    /** A padded sheet with a primary submit button (the filter sheets, datefilter.Screen). */
    val primaryButtonStyle: Screen.Style by lazy {
        Screen.Style(
            padding = Padding(16, 16, 16, 16),
            submitButtonStyle = ButtonToken.PRIMARY_BIG.toButtonStyle()
        )
    }

    /**
     * Builds a dialog style with a heading-sized title and default body text, both in the primary
     * label colour. Its buttons are stacked in the same large vertical panel that the auth style
     * uses.
     */
    val headingStyle: DialogViewModel.DialogStyle by lazy {
        DialogViewModel.DialogStyle(
            titleStyle = styleOf(TextStyleToken.HEADING_S, ColorToken.PRIMARY_LABEL),
            bodyStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            padding = Padding(32, 16, 32, 16),
            buttons = panelStyleFor(ButtonPanelSize.VERTICAL_LARGE)
        )
    }
}
