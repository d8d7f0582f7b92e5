package ui.styles

import account.deletion.DeleteAccountState
import account.deletion.ReferralContract
import account.deletion.SubscriptionScreen
import app.Restaurant
import app.booking.BookingFlow
import app.booking.SearchFormFeature
import app.booking.SearchMapFeature
import app.buttonstyle.ButtonStyle2
import di.ScopedServiceLocator
import di.ServiceLocator
import kotlin.jvm.internal.j_2
import app.style2.Padding
import app.onboarding.RulesScreenModel
import app.reservations.AccountOnboardingViewModel
import app.textfield.ButtonWithFooterStyle
import app.textfield.SectionStyle
import services.InjectedService
import spinner.SpinnerStyles
import ui.roundedrect.ButtonToken
import tokens.ButtonVariant
import ui.roundedrect.ColorToken
import ui.roundedrect.SpinnerSize
import ui.roundedrect.TextStyleToken
import typography.Typography

internal class ComponentStyles : ServiceLocator {

    // Resolved from the component's own scope if it has one, otherwise from the root scope.
    private val injectedService: InjectedService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // With SYNCHRONIZED mode, concurrent first reads resolve the service only once. The local
        // typed as ServiceLocator allows the runtime check against the scoped subtype.
        val locator: ServiceLocator = this
        val scope = if (locator is ScopedServiceLocator) locator.scope else locator.getContainer().scopeRegistry.rootScope
        scope.get(null, InjectedService::class, null)
    }

    val cardStyle by lazy {
        SearchMapFeature.SearchMapStyle(
            searchButtonPadding = Padding.of(16),
            searchFiltersPadding = Padding.of(8).copy(
                bottom = 8,
            ),
            headerPadding = Padding(16, 8, 16, 8),
            locationButtonStyle = j_2.B(ButtonToken.PRIMARY_CATEGORY),
            buttonsTheme = Restaurant.instance().theme().buttonThemes().forVariant(ButtonVariant.CIRCLE_SMALL)
        )
    }

    val tagStyle by lazy {
        SearchFormFeature.SearchFormStyle(
            filtersPadding = Padding.of(16).copy(
                bottom = 12
            ),
            titleColor = j_2.B(ButtonToken.LINK),
            searchFormPadding = Padding(12, 12, 12, 12),
        )
    }

    val productStyle by lazy {
        AccountOnboardingViewModel.AccountOnboardingState(
            section1Style = SectionStyle(
                sectionTitleStyle = Typography.textStyle(TextStyleToken.HEADING_M, ColorToken.PRIMARY_LABEL),
                numberOfLines = 1,
                titleNumberStyle = Typography.textStyle(TextStyleToken.HEADING_XL, ColorToken.PRIMARY_LABEL),
                descriptionStyle = Typography.textStyle(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
                bottomSpacing = 4,
                indent = 4,
            ),
        )
    }

    private val captionStyle by lazy {
        SubscriptionScreen.Style(
            subHeaderStyle = Typography.textStyle(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            descriptionStyle = Typography.textStyle(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            descriptionStyle2 = Typography.textStyle(TextStyleToken.BODY_S_STRONG, ColorToken.ALERT),
        )
    }

    private val sectionStyle by lazy {
        ReferralContract.ReferralStyle(
            likeTitleStyle = Typography.textStyle(TextStyleToken.BODY_XL_STRONG, ColorToken.PRIMARY_LABEL),
            headerStyle = Typography.textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
            headerPadding = Padding(16, 16, 16, 16),
            containerPadding = Padding(12, 12, 12, 12),
            phoneNumberStyle = Typography.textStyle(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
        )
    }

    private val titleStyle by lazy {
        RulesScreenModel.StyleOutput(
            titleStyle = Typography.textStyle(
                styleToken = TextStyleToken.HEADING_2XS,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
        )
    }

    private val productPriceStyle by lazy {
        DeleteAccountState.Style(
            titleStyle = Typography.textStyle(TextStyleToken.HEADING_S, ColorToken.PRIMARY_LABEL),
            productTitleStyle = Typography.textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            costsPadding = Padding(32, 16, 32, 16),
            costsTextStyle = Typography.textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            spinnerStyle = SpinnerStyles.forSize(SpinnerSize.VERTICAL_LARGE),
        )
    }

    /**
     * Recolors a button style around one token: normal and selected-inactive foreground,
     * selected-active background, and the border in normal, selected and pressed states. Every
     * other field keeps the value from b.
     */
    private object PromotionStyleFactory {
        fun withColors(
            b: ButtonStyle2,
            token: ColorToken
        ): ButtonStyle2 {
            val fg = b.foregroundColor.copy(
                normal = j_2.w(token),
                selectedActive = j_2.w(ColorToken.TEXT_ON_COLORED_BACKGROUND),
                selectedInactive = j_2.w(token),
            )

            val bgBase = b.backgroundColor.copy(
                selectedActive = j_2.w(token),
            )

            val shape = b.borderStyle
            val border = shape.copy(
                normal = shape.normal.copy(
                    color = j_2.w(token),
                ),
                selected = shape.selected.copy(
                    color = j_2.w(token)
                ),
                pressed = shape.pressed.copy(
                    color = j_2.w(token),
                )
            )

            return b.copy(
                foregroundColor = fg,
                backgroundColor = bgBase,
                borderStyle = border,
            )
        }

        /**
         * The theme's buttonWithFooterStyle is read on every call. Vertical spacing is kept as is,
         * while the button and footer are recolored with the same token.
         */
        fun createPriceBlock(token: ColorToken): ButtonWithFooterStyle {
            val theme = Restaurant.instance().theme().buttonWithFooterStyle.value
            val buttonStyle = withColors(theme.buttonStyle, token)
            return ButtonWithFooterStyle(
                theme.verticalSpacing,
                buttonStyle,
                theme.footerStyle.copy(j_2.w(token))
            )
        }
    }

    /**
     * Price blocks and buttons use the same three tokens: PROMOTION, AVAILABLE and UNAVAILABLE. A
     * new state needs both a createPriceBlock and a withColors entry, or its price and button
     * would not match.
     */
    private val promotionStyle by lazy {
        BookingFlow.Style(
            titleStyle = Typography.textStyle(TextStyleToken.HEADING_3XS, ColorToken.PRIMARY_LABEL),
            discountPriceSection = PromotionStyleFactory.createPriceBlock(ColorToken.PROMOTION),
            priceSection = PromotionStyleFactory.createPriceBlock(ColorToken.AVAILABLE),
            unavailablePriceSection = PromotionStyleFactory.createPriceBlock(ColorToken.UNAVAILABLE),

            promotionChooseButtonStyle = PromotionStyleFactory.withColors(
                j_2.B(
                    ButtonToken.SECONDARY_SMALL
                ), ColorToken.PROMOTION
            ),
            selectedButtonStyle = PromotionStyleFactory.withColors(
                j_2.B(
                    ButtonToken.SECONDARY_SMALL
                ), ColorToken.AVAILABLE
            ),
            unavailableButtonStyle = PromotionStyleFactory.withColors(
                j_2.B(
                    ButtonToken.SECONDARY_SMALL
                ), ColorToken.UNAVAILABLE
            ),

            toggleTextStyle = Typography.textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            toggleSubtitleStyle = Typography.textStyle(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL),
            caption1Style = Typography.textStyle(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
            caption2Style = Typography.textStyle(TextStyleToken.BODY_XS_STRONG, ColorToken.ALERT),
            subHeaderStyle = Typography.textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.SECONDARY_LABEL),
            selectButtonTextStyle = Typography.textStyle(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
        )
    }
}
