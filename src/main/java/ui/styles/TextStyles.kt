package ui.styles

import app.Restaurant
import di.ServiceLocator
import app.ui.model.ItemStyleConfig
import kotlin.jvm.internal.j_2
import app.style2.Padding
import app.style2.PxRadius
import app.style2.Styles
import messages.ActionMessage
import messages.AlertMessageStyle
import preview.PreviewAlertStyle
import preview.PreviewButtonStyle
import preview.PreviewPriceStyle
import tokens.ButtonVariant
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import typography.Typography

/**
 * Each style is built on first read and then reused for the life of this instance. The default
 * lazy mode also synchronizes that first build across threads.
 */
internal class TextStyles : ServiceLocator {

    private val alertMessageStyle by lazy {
        AlertMessageStyle(
            Typography.textStyle(TextStyleToken.HEADING_3XS, ColorToken.ALERT),
            Typography.textStyle(TextStyleToken.BODY_S_DEFAULT, ColorToken.ALERT)
        )
    }

    val headingStyle by lazy {
        ItemStyleConfig(
            headingStyle = Typography.textStyle(TextStyleToken.HEADING_M, ColorToken.PRIMARY_LABEL),
            subtitleStyle = Typography.textStyle(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    /**
     * The two backgrounds share radius 12 but differ in color and stroke (2 when active, 1 when
     * normal), so the active state is marked by both.
     */
    val buttonStyle by lazy {
        // This one style fills both the default and subtitle label slots, so editing it changes
        // both.
        val subtitleStyle = Typography.textStyle(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL)
        PreviewButtonStyle(
            labels = PreviewButtonStyle.ButtonLabels(
                defaultLabelStyle = subtitleStyle,
                titleLabelStyle = Typography.textStyle(
                    styleToken = TextStyleToken.BODY_M_STRONG,
                    colorToken = ColorToken.PRIMARY_LABEL
                ),
                subtitleLabelStyle = subtitleStyle
            ),
            icons = PreviewButtonStyle.ButtonIcons(
                defaultIconStyle = j_2.w(ColorToken.SECONDARY_LABEL),
                additionalIconStyle = Typography.textStyle(
                    styleToken = TextStyleToken.BODY_XS_DEFAULT,
                    colorToken = ColorToken.SECONDARY_LABEL
                )
            ),
            backgroundActive = Styles.Style(
                color = j_2.w(ColorToken.TINT),
                shape = PxRadius(12),
                stroke = 2,
            ),
            backgroundNormal = Styles.Style(
                color = j_2.w(ColorToken.SECONDARY_LABEL),
                shape = PxRadius(12),
                stroke = 1,
            ),
            roundedRectPadding = Padding(16, 16, 16, 16)
        )
   }

    /**
     * Only the additional description uses the alert color. The title and main description stay in
     * the primary label color.
     */
    val alertStyle by lazy {
        PreviewAlertStyle(
            mainTitleStyle = Typography.textStyle(
                styleToken = TextStyleToken.HEADING_3XS,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
            mainDescriptionStyle = Typography.textStyle(
                styleToken = TextStyleToken.BODY_S_DEFAULT,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
            additionalDescriptionStyle = Typography.textStyle(
                styleToken = TextStyleToken.BODY_S_STRONG,
                colorToken = ColorToken.ALERT
            )
        )
    }

    val priceStyle by lazy {
        PreviewPriceStyle(
            priceStyle = Typography.textStyle(
                styleToken = TextStyleToken.BODY_M_DEFAULT,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
            unitsStyle = Typography.textStyle(
                styleToken = TextStyleToken.BODY_M_DEFAULT,
                colorToken = ColorToken.SECONDARY_LABEL
            )
        )
    }

    /**
     * The button theme is read from Restaurant.instance() on first access only. This cached value
     * does not follow a later theme change.
     */
    val listItemStyle by lazy {
        ActionMessage.ButtonStyleSet(
            mainButtonStyle = Restaurant.instance().theme().buttonThemes().forVariant(ButtonVariant.NO_BACKGROUND_LARGE),
            subtitleStyle = Typography.textStyle(
                styleToken = TextStyleToken.BODY_S_DEFAULT,
                colorToken = ColorToken.SECONDARY_LABEL
            ),
            itemTitleOverlayStyle = Typography.textStyle(
                styleToken = TextStyleToken.BODY_S_STRONG,
                colorToken = ColorToken.SECONDARY_LABEL
            )
        )
    }
}
