/*
 * Builds the style objects for the search map and search form, subscription, referral, rules,
 * account deletion and booking screens from shared text, colour and button tokens. Each public
 * property is a lazy value, so its style is built on first read and reused by later reads, and
 * theme values such as AppTheme are read at that moment. The private factory recolours a base
 * button style with one colour token. The booking style calls it once for each of the promotion,
 * available and unavailable states, for both the price blocks and the small time buttons.
 */
package ui.styles

import account.deletion.DeleteAccountState
import account.deletion.ReferralContract
import account.deletion.SubscriptionScreen
import app.booking.BookingFlow
import app.booking.SearchFormFeature
import app.booking.SearchMapFeature
import app.buttonstyle.ButtonStyle2
import app.style2.Padding
import app.onboarding.RulesScreenModel
import app.textfield.ButtonWithFooterStyle
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.ButtonPanelSize
import ui.roundedrect.ButtonShape
import ui.roundedrect.TextStyleToken
import app.style.styleOf
import app.theme.AppTheme
import app.buttonstyle.panelStyleFor
import org.koin.core.component.KoinComponent
import app.textfield.SectionStyle
import ui.roundedrect.SpinnerSize

internal class ComponentStyles : KoinComponent {

    val cardStyle by lazy {
        // The search-area button takes the primary category button token. The location button
        // takes the small circular icon-button shape from AppTheme, read only when this property
        // is first accessed.
        SearchMapFeature.Style(
            searchButtonPadding = Padding.of(16),
            searchFiltersPadding = Padding.of(8).copy(
                bottom = 8,
            ),
            contentPadding = Padding(16, 8, 16, 8),
            searchAreaButtonStyle = ButtonToken.PRIMARY_CATEGORY.toButtonStyle(),
            locationButtonStyle = AppTheme.iconButtons.buttonStyle(ButtonShape.CIRCLE_SMALL)
        )
    }

    val tagStyle by lazy {
        // The bottom padding is overridden to 12, while the other sides keep the values of
        // Padding.of(16). The cancel button uses the link button style.
        SearchFormFeature.Style(
            contentPadding = Padding.of(16).copy(
                bottom = 12
            ),
            cancelButtonStyle = ButtonToken.LINK.toButtonStyle(),
            cancelButtonPadding = Padding(12, 12, 12, 12),
        )
    }

    val subscriptionStyle by lazy {
        // Both footer variants use the same small text size. The normal one is default weight in
        // the primary label colour; the alert one is strong weight in the ALERT colour.
        SubscriptionScreen.Style(
            headerStyle = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            footerNormalStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            footerAlertStyle = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.ALERT),
        )
    }

    val sectionStyle by lazy {
        // Left card text is extra large and right card text medium, both strong and in the primary
        // label colour. The disclaimer is extra small in the secondary label colour.
        ReferralContract.Style(
            leftCardTextStyle = styleOf(TextStyleToken.BODY_XL_STRONG, ColorToken.PRIMARY_LABEL),
            rightCardTextStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
            textCardPadding = Padding(16, 16, 16, 16),
            bulletsPadding = Padding(12, 12, 12, 12),
            disclaimerTextStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
        )
    }

    val titleStyle by lazy {
        // Only the header is styled here, as a 2XS heading in the primary label colour.
        RulesScreenModel.Style(
            headerStyle = styleOf(
                styleToken = TextStyleToken.HEADING_2XS,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
        )
    }

    val productPriceStyle by lazy {
        // Title, body and footer share the primary label colour, and body and footer also share
        // the same text style. The button panel comes from panelStyleFor with the vertical large
        // panel size.
        DeleteAccountState.Style(
            titleStyle = styleOf(TextStyleToken.HEADING_S, ColorToken.PRIMARY_LABEL),
            bodyStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            padding = Padding(32, 16, 32, 16),
            footerStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            buttons = panelStyleFor(ButtonPanelSize.VERTICAL_LARGE),
        )
    }

    /**
     * Gives a base button style the colours of one status token, and also builds a price block
     * (button plus footer) in that colour.
     */
    private object PromotionStyleFactory {
        fun withColors(
            b: ButtonStyle2,
            token: ColorToken
        ): ButtonStyle2 {
            // The foreground takes the token colour in the normal and selected-inactive states. In
            // the selected-active state it takes the on-coloured-background text colour, because
            // the background is filled with the token colour in that same state.
            val fg = b.foregroundColor.copy(
                normal = token.toThemeColor(),
                selectedActive = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
                selectedInactive = token.toThemeColor(),
            )

            // Only the selected-active background changes; every other background state keeps the
            // value from the base style b.
            val bgBase = b.backgroundColor.copy(
                selectedActive = token.toThemeColor(),
            )

            val shape = b.borderStyle
            // The border colour is set to the token for the normal, selected and pressed states,
            // while all other border properties come from b. For example, with PROMOTION all three
            // borders use the promotion colour.
            val border = shape.copy(
                normal = shape.normal.copy(
                    color = token.toThemeColor(),
                ),
                selected = shape.selected.copy(
                    color = token.toThemeColor()
                ),
                pressed = shape.pressed.copy(
                    color = token.toThemeColor(),
                )
            )

            // Only foreground, background and border are replaced; every other field keeps the
            // value from b.
            return b.copy(
                foregroundColor = fg,
                backgroundColor = bgBase,
                borderStyle = border,
            )
        }

        fun createPriceBlock(token: ColorToken): ButtonWithFooterStyle {
            // The theme's button-with-footer style is read on each call, so every price block
            // starts from the same base values.
            val theme = AppTheme.buttonWithFooterStyle
            val buttonStyle = withColors(theme.buttonStyle, token)
            // Vertical spacing is kept from the theme. The button and the footer text both take
            // the token colour, so one block is drawn in a single status colour.
            return ButtonWithFooterStyle(
                verticalSpacing = theme.verticalSpacing,
                buttonStyle = buttonStyle,
                footerStyle = theme.footerStyle.copy(color = token.toThemeColor())
            )
        }
    }

    val bookingStyle by lazy {
        // The price blocks and time buttons follow one pattern: one per colour token, PROMOTION
        // for discount, AVAILABLE for regular and UNAVAILABLE for unavailable. Each time button
        // starts from its own SECONDARY_SMALL button style before recolouring. The footer warning
        // uses strong ALERT text, and the plain footer uses the secondary label colour at the same
        // size.
        BookingFlow.Style(
            headerStyle = styleOf(TextStyleToken.HEADING_3XS, ColorToken.PRIMARY_LABEL),
            discountButtonStyle = PromotionStyleFactory.createPriceBlock(ColorToken.PROMOTION),
            regularButtonStyle = PromotionStyleFactory.createPriceBlock(ColorToken.AVAILABLE),
            unavailableButtonStyle = PromotionStyleFactory.createPriceBlock(ColorToken.UNAVAILABLE),

            discountTimeButtonStyle = PromotionStyleFactory.withColors(
                ButtonToken.SECONDARY_SMALL.toButtonStyle(), ColorToken.PROMOTION
            ),
            regularTimeButtonStyle = PromotionStyleFactory.withColors(
                ButtonToken.SECONDARY_SMALL.toButtonStyle(), ColorToken.AVAILABLE
            ),
            unavailableTimeButtonStyle = PromotionStyleFactory.withColors(
                ButtonToken.SECONDARY_SMALL.toButtonStyle(), ColorToken.UNAVAILABLE
            ),

            notAvailableTimeSelectionTitleStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            notAvailableTimeSelectionSubtitleStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL),
            footerStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
            footerWarningStyle = styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.ALERT),
            labelStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.SECONDARY_LABEL),
            valueStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
        )
    }
}
