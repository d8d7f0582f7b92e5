/*
 * Turns button tokens into complete ButtonStyle2 values: colour sets for each state, a border
 * state, padding, icon size, icon spacing and a text style. The two BadgeTone methods only pick a
 * ButtonToken and hand it to getButtonStyle, so every style comes from that one table.
 * getButtonStyle switches on the token's ordinal rather than its name. Reordering or inserting
 * ButtonToken constants therefore moves styles between tokens without a compile error. Any ordinal
 * past 13 throws NoWhenBranchMatchedException at run time.
 */
package app.style

import app.buttonstyle.ButtonStyle2
import app.style2.Padding
import app.style2.Size
import app.style2.Styles
import app.color.Color
import app.color.ColorSet
import app.color.ThemeColor
import app.theme.AppTheme
import app.theme.ButtonStyleProvider
import ui.roundedrect.ButtonSize
import ui.roundedrect.ButtonToken
import ui.roundedrect.BadgeTone
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.style2.CapsuleRadius
import app.style2.toState

/**
 * Holds no state; each call builds a fresh ButtonStyle2.
 */
class ButtonStyleMapper : ButtonStyleProvider {
    /**
     * TINT and SUCCESS share the secondary big button, WARNING gets the primary big one and ALERT
     * the secondary destructive one. For example, SUCCESS resolves to SECONDARY_BIG and then to
     * whatever ordinal branch that constant sits at.
     */
    override fun getBigButtonStyle(token: BadgeTone): ButtonStyle2 = getButtonStyle(
        when (token) {
            BadgeTone.TINT, BadgeTone.SUCCESS -> ButtonToken.SECONDARY_BIG
            BadgeTone.WARNING -> ButtonToken.PRIMARY_BIG
            BadgeTone.ALERT -> ButtonToken.SECONDARY_DESTRUCTIVE_BIG
        },
    )

    /**
     * Unlike getBigButtonStyle, every tone but ALERT collapses to PRIMARY_BIG here, so TINT,
     * SUCCESS and WARNING look identical and only ALERT switches to DESTRUCTIVE_BIG.
     */
    override fun getPrimaryBigStyle(token: BadgeTone): ButtonStyle2 = getButtonStyle(
        when (token) {
            BadgeTone.TINT, BadgeTone.SUCCESS, BadgeTone.WARNING -> ButtonToken.PRIMARY_BIG
            BadgeTone.ALERT -> ButtonToken.DESTRUCTIVE_BIG
        },
    )

    // Styles are keyed by the token's declaration order.
    override fun getButtonStyle(token: ButtonToken): ButtonStyle2 = when (token.ordinal) {
        // Filled medium style with a tint background and its own disabled colour, text-on-colour
        // foreground, a zero-thickness border and the medium corner radius. It uses 12 on all four
        // padding sides, a 24 by 24 icon with spacing 8, and BUTTON text. Ordinals 1 and 3 repeat
        // this layout and change only the colours.
        0 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.TINT.toThemeColor(),
                disabled = ColorToken.PRIMARY_BUTTON_DISABLED.toThemeColor(),
            ),
            foregroundColor = ColorSet(
                normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
            ),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.MEDIUM),
            ).toState(),
            padding = Padding(12, 12, 12, 12),
            iconSize = Size(24, 24),
            iconSpacing = 8,
            textFont = TextStyleToken.BUTTON.toTextStyle(),
        )

        // Same geometry as ordinal 0, with the confirm colour and its disabled variant as the
        // background.
        1 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.CONFIRM.toThemeColor(),
                disabled = ColorToken.CONFIRM_BUTTON_DISABLED.toThemeColor(),
            ),
            foregroundColor = ColorSet(normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.MEDIUM),
            ).toState(),
            padding = Padding(12, 12, 12, 12),
            iconSize = Size(24, 24),
            iconSpacing = 8,
            textFont = TextStyleToken.BUTTON.toTextStyle(),
        )

        // Outline medium style: transparent background, tint foreground and a 1-thickness tint
        // border. Only normal colours are set, unlike ordinals 0, 1 and 3.
        2 -> ButtonStyle2(
            backgroundColor = ColorSet(normal = ThemeColor(Color.Transparent)),
            foregroundColor = ColorSet(normal = ColorToken.TINT.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 1,
                color = ColorToken.TINT.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.MEDIUM),
            ).toState(),
            padding = Padding(12, 12, 12, 12),
            iconSize = Size(24, 24),
            iconSpacing = 8,
            textFont = TextStyleToken.BUTTON.toTextStyle(),
        )

        // Same layout as ordinal 0, filled in the alert colour with the alert disabled background.
        3 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.ALERT.toThemeColor(),
                disabled = ColorToken.ALERT_BUTTON_DISABLED.toThemeColor(),
            ),
            foregroundColor = ColorSet(normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.MEDIUM),
            ).toState(),
            padding = Padding(12, 12, 12, 12),
            iconSize = Size(24, 24),
            iconSpacing = 8,
            textFont = TextStyleToken.BUTTON.toTextStyle(),
        )

        // Alert counterpart of ordinal 2: transparent fill with a 1-thickness alert border and
        // alert foreground.
        4 -> ButtonStyle2(
            backgroundColor = ColorSet(normal = ThemeColor(Color.Transparent)),
            foregroundColor = ColorSet(normal = ColorToken.ALERT.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 1,
                color = ColorToken.ALERT.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.MEDIUM),
            ).toState(),
            padding = Padding(12, 12, 12, 12),
            iconSize = Size(24, 24),
            iconSpacing = 8,
            textFont = TextStyleToken.BUTTON.toTextStyle(),
        )

        // Small filled tint style with the colours of ordinal 0 but the small corner radius,
        // padding 6/16/6/16, a 16 by 16 icon, spacing 4 and BODY_S_STRONG text. Ordinals 6 and 8
        // reuse this layout with confirm and alert colours.
        5 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.TINT.toThemeColor(),
                disabled = ColorToken.PRIMARY_BUTTON_DISABLED.toThemeColor(),
            ),
            foregroundColor = ColorSet(
                normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
            ),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.SMALL),
            ).toState(),
            padding = Padding(6, 16, 6, 16),
            iconSize = Size(16, 16),
            iconSpacing = 4,
            textFont = TextStyleToken.BODY_S_STRONG.toTextStyle(),
        )

        // Small counterpart of ordinal 1, with confirm colours.
        6 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.CONFIRM.toThemeColor(),
                disabled = ColorToken.CONFIRM_BUTTON_DISABLED.toThemeColor(),
            ),
            foregroundColor = ColorSet(normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.SMALL),
            ).toState(),
            padding = Padding(6, 16, 6, 16),
            iconSize = Size(16, 16),
            iconSpacing = 4,
            textFont = TextStyleToken.BODY_S_STRONG.toTextStyle(),
        )

        // Small outline style and the only branch that builds Styles.State by hand instead of
        // calling toState(). This lets its border switch to the secondary-disabled colour when
        // disabled, matching the disabled foreground. It also differs from the other small styles,
        // with icon spacing 8 and CALLOUT text.
        7 -> ButtonStyle2(
            backgroundColor = ColorSet(normal = ThemeColor(Color.Transparent)),
            foregroundColor = ColorSet(
                normal = ColorToken.TINT.toThemeColor(),
                disabled = ColorToken.SECONDARY_BUTTON_DISABLED.toThemeColor(),
            ),
            borderStyle = Styles.State(
                normal = Styles.Style(
                    thickness = 1,
                    color = ColorToken.TINT.toThemeColor(),
                    radius = AppTheme.cornerRadius(ButtonSize.SMALL),
                ),
                disabled = Styles.Style(
                    thickness = 1,
                    color = ColorToken.SECONDARY_BUTTON_DISABLED.toThemeColor(),
                    radius = AppTheme.cornerRadius(ButtonSize.SMALL),
                ),
            ),
            padding = Padding(6, 16, 6, 16),
            iconSize = Size(16, 16),
            iconSpacing = 8,
            textFont = TextStyleToken.CALLOUT.toTextStyle(),
        )

        // Small counterpart of ordinal 3, with alert colours.
        8 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.ALERT.toThemeColor(),
                disabled = ColorToken.ALERT_BUTTON_DISABLED.toThemeColor(),
            ),
            foregroundColor = ColorSet(normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.SMALL),
            ).toState(),
            padding = Padding(6, 16, 6, 16),
            iconSize = Size(16, 16),
            iconSpacing = 4,
            textFont = TextStyleToken.BODY_S_STRONG.toTextStyle(),
        )

        // Bare style with zero padding, the NONE corner radius and a zero-thickness transparent
        // border. The foreground is tint, or the primary-disabled colour when disabled. Here the
        // disabled background and the border colour pass two transparent values to ThemeColor,
        // while the normal background passes one.
        9 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ThemeColor(Color.Transparent),
                disabled = ThemeColor(Color.Transparent, Color.Transparent),
            ),
            foregroundColor = ColorSet(normal = ColorToken.TINT.toThemeColor(), disabled = ColorToken.PRIMARY_BUTTON_DISABLED.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ThemeColor(Color.Transparent, Color.Transparent),
                radius = AppTheme.cornerRadius(ButtonSize.NONE),
            ).toState(),
            padding = Padding(0, 0, 0, 0),
            iconSize = Size(24, 24),
            iconSpacing = 8,
            textFont = TextStyleToken.BUTTON.toTextStyle(),
        )

        // Like ordinal 9, but with FOOTNOTE text and no disabled colours set.
        10 -> ButtonStyle2(
            backgroundColor = ColorSet(normal = ThemeColor(Color.Transparent)),
            foregroundColor = ColorSet(normal = ColorToken.TINT.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 0,
                color = ThemeColor(Color.Transparent, Color.Transparent),
                radius = AppTheme.cornerRadius(ButtonSize.NONE),
            ).toState(),
            padding = Padding(0, 0, 0, 0),
            iconSize = Size(24, 24),
            iconSpacing = 8,
            textFont = TextStyleToken.FOOTNOTE.toTextStyle(),
        )

        // Compact outline style on the plain background colour: 1-thickness tint border, small
        // radius, padding 3/6/3/6, a 16 by 16 icon and CAPTION_SEMI_BOLD text.
        11 -> ButtonStyle2(
            backgroundColor = ColorSet(normal = ColorToken.BACKGROUND.toThemeColor()),
            foregroundColor = ColorSet(normal = ColorToken.TINT.toThemeColor()),
            borderStyle = Styles.Style(
                thickness = 1,
                color = ColorToken.TINT.toThemeColor(),
                radius = AppTheme.cornerRadius(ButtonSize.SMALL),
            ).toState(),
            padding = Padding(3, 6, 3, 6),
            iconSize = Size(16, 16),
            iconSpacing = 8,
            textFont = TextStyleToken.CAPTION_SEMI_BOLD.toTextStyle(),
        )

        // Capsule-shaped style; with ordinal 13, the only ones to set pressed and focused colours.
        // When focused, the fill becomes tint and the text switches to text-on-colour, inverting
        // the normal look. Padding is 7/12/7/12.
        12 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.BACKGROUND.toThemeColor(),
                pressed = ColorToken.BACKGROUND_SECONDARY.toThemeColor(),
                focused = ColorToken.TINT.toThemeColor(),
            ),
            foregroundColor = ColorSet(
                normal = ColorToken.TINT.toThemeColor(),
                focused = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
            ),
            borderStyle = Styles.Style(
                thickness = 1,
                color = ColorToken.TINT.toThemeColor(),
                radius = CapsuleRadius,
            ).toState(),
            padding = Padding(7, 12, 7, 12),
            iconSize = Size(16, 16),
            iconSpacing = 8,
            textFont = TextStyleToken.BODY_S_DEFAULT.toTextStyle(),
        )

        // Same as ordinal 12, with SECONDARY_TINT in place of tint and wider padding of 7/20/7/20.
        13 -> ButtonStyle2(
            backgroundColor = ColorSet(
                normal = ColorToken.BACKGROUND.toThemeColor(),
                pressed = ColorToken.BACKGROUND_SECONDARY.toThemeColor(),
                focused = ColorToken.SECONDARY_TINT.toThemeColor(),
            ),
            foregroundColor = ColorSet(
                normal = ColorToken.SECONDARY_TINT.toThemeColor(),
                focused = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor(),
            ),
            borderStyle = Styles.Style(
                thickness = 1,
                color = ColorToken.SECONDARY_TINT.toThemeColor(),
                radius = CapsuleRadius,
            ).toState(),
            padding = Padding(7, 20, 7, 20),
            iconSize = Size(16, 16),
            iconSpacing = 8,
            textFont = TextStyleToken.BODY_S_DEFAULT.toTextStyle(),
        )

        else -> throw NoWhenBranchMatchedException()
    }
}
