/*
 * Holds lazily built styles for item headings, preview buttons, preview alerts, prices and a list
 * item, plus a private alert message style. Each value is built once, on first read, from text
 * style and colour tokens through styleOf. The list item also takes an icon-button style from
 * AppTheme at that moment. No property refers to another, so the order in which they are first
 * read does not matter.
 */
package ui.styles

import app.ui.model.ItemStyleConfig
import app.style2.Padding
import app.style2.PxRadius
import app.style2.Styles
import messages.AlertMessageStyle
import preview.PreviewAlertStyle
import preview.PreviewButtonStyle
import style.ButtonSizes
import subscription.preview.PreviewStyles
import ui.roundedrect.ButtonShape
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.style.styleOf
import app.theme.AppTheme
import org.koin.core.component.KoinComponent

internal class TextStyles : KoinComponent {

    /**
     * Both arguments are positional: a 3XS heading style and a small body style, both in the ALERT
     * colour.
     */
    private val alertMessageStyle by lazy {
        AlertMessageStyle(
            styleOf(TextStyleToken.HEADING_3XS, ColorToken.ALERT),
            styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.ALERT)
        )
    }

    /**
     * The name is a medium heading over default-weight medium body details, both in the primary
     * label colour.
     */
    val headingStyle by lazy {
        ItemStyleConfig(
            nameStyle = styleOf(TextStyleToken.HEADING_M, ColorToken.PRIMARY_LABEL),
            detailsStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    val buttonStyle by lazy {
        // One instance serves as both the default and the subtitle label style, so those two
        // labels always look the same.
        val subtitleStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL)
        // Active and normal backgrounds share radius 12 and differ only in colour (TINT versus
        // secondary label) and thickness (2 versus 1).
        PreviewButtonStyle(
            labels = PreviewButtonStyle.ButtonLabels(
                defaultLabelStyle = subtitleStyle,
                titleLabelStyle = styleOf(
                    styleToken = TextStyleToken.BODY_M_STRONG,
                    colorToken = ColorToken.PRIMARY_LABEL
                ),
                subtitleLabelStyle = subtitleStyle
            ),
            icons = PreviewButtonStyle.ButtonIcons(
                defaultIconStyle = ColorToken.SECONDARY_LABEL.toThemeColor(),
                additionalIconStyle = styleOf(
                    styleToken = TextStyleToken.BODY_XS_DEFAULT,
                    colorToken = ColorToken.SECONDARY_LABEL
                )
            ),
            backgroundActive = Styles.Style(
                color = ColorToken.TINT.toThemeColor(),
                radius = PxRadius(12),
                thickness = 2,
            ),
            backgroundNormal = Styles.Style(
                color = ColorToken.SECONDARY_LABEL.toThemeColor(),
                radius = PxRadius(12),
                thickness = 1,
            ),
            roundedRectPadding = Padding(16, 16, 16, 16)
        )
   }

    val alertStyle by lazy {
        // The main title and main description use the primary label colour. The additional
        // description is strong weight in the ALERT colour, which sets it apart from them.
        PreviewAlertStyle(
            mainTitleStyle = styleOf(
                styleToken = TextStyleToken.HEADING_3XS,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
            mainDescriptionStyle = styleOf(
                styleToken = TextStyleToken.BODY_S_DEFAULT,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
            additionalDescriptionStyle = styleOf(
                styleToken = TextStyleToken.BODY_S_STRONG,
                colorToken = ColorToken.ALERT
            )
        )
    }

    val priceStyle by lazy {
        // Title and subtitle share the medium default text style and differ only in colour,
        // primary versus secondary label.
        PreviewStyles(
            title = styleOf(
                styleToken = TextStyleToken.BODY_M_DEFAULT,
                colorToken = ColorToken.PRIMARY_LABEL
            ),
            subtitle = styleOf(
                styleToken = TextStyleToken.BODY_M_DEFAULT,
                colorToken = ColorToken.SECONDARY_LABEL
            )
        )
    }

    /**
     * The icon-button style is read from the theme on first access only. This cached value does
     * not follow a later theme change.
     */
    val listItemStyle by lazy {
        // The footer label and footer value share size and colour and differ only in weight,
        // default versus strong.
        ButtonSizes.Style(
            buttonStyle = AppTheme.iconButtons.buttonStyle(ButtonShape.NO_BACKGROUND_LARGE),
            footerLabelStyle = styleOf(
                styleToken = TextStyleToken.BODY_S_DEFAULT,
                colorToken = ColorToken.SECONDARY_LABEL
            ),
            footerValueStyle = styleOf(
                styleToken = TextStyleToken.BODY_S_STRONG,
                colorToken = ColorToken.SECONDARY_LABEL
            )
        )
    }
}
