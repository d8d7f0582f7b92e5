/*
 * Design tokens as enums that UI code passes around instead of concrete styles. ColorToken,
 * ButtonToken and AvatarToken resolve to theme values through AppTheme each time they are asked,
 * so the result follows the theme current at that call. TextStyleToken builds its Font locally
 * with a when over every constant. The remaining enums only carry names and have no mapping in
 * this file.
 */
package ui.roundedrect

import app.buttonstyle.ButtonStyle2
import app.color.ThemeColor
import app.textfield.BoxStyle
import app.theme.AppTheme
import app.ui.component.Font

/**
 * Semantic colours. app.style.ColorTokens maps them by ordinal, so the order here is fixed.
 */
enum class ColorToken {
    SUCCESS,
    CONFIRM,
    WARNING,
    ALERT,
    TINT,
    SECONDARY_TINT,
    TINT_BADGE_BACKGROUND,
    TINT_PRESSED,
    BACKGROUND,
    SUCCESS_BADGE_BACKGROUND,
    ALERT_BADGE_BACKGROUND,
    SUCCESS_BACKGROUND,
    WARNING_BADGE_BACKGROUND,
    ALERT_BACKGROUND,
    TINT_ACTIVE,
    AVAILABLE,
    LINK,
    UNAVAILABLE,
    PRIMARY_LABEL,
    SECONDARY_LABEL,
    TEXT_ON_COLORED_BACKGROUND,
    TEXT_ON_LIGHT_BACKGROUND,
    TINT_DISABLED,
    BACKGROUND_GROUPED,
    SECONDARY_BACKGROUND_GROUPED,
    BACKGROUND_SECONDARY,
    BACKGROUND_TERTIARY,
    PROMOTION,
    PRIMARY_BUTTON_DISABLED,
    CONFIRM_BUTTON_DISABLED,
    SECONDARY_BUTTON_DISABLED,
    ALERT_BUTTON_DISABLED,
    TRANSPARENT,
    DOLLAR;

    /** The light/dark pair of this token, from the theme's colour provider. */
    fun toThemeColor(): ThemeColor = AppTheme.colors.mapColorToken(this)
}

/**
 * Button looks. app.style.ButtonStyleMapper maps them by ordinal, so the order here is fixed.
 */
enum class ButtonToken {
    PRIMARY_BIG,
    CONFIRM_BIG,
    SECONDARY_BIG,
    DESTRUCTIVE_BIG,
    SECONDARY_DESTRUCTIVE_BIG,
    PRIMARY_SMALL,
    CONFIRM_SMALL,
    SECONDARY_SMALL,
    DESTRUCTIVE_SMALL,
    LINK,
    SMALL_LINK,
    SECONDARY_XSMALL,
    PRIMARY_CATEGORY,
    SECONDARY_CATEGORY;

    /**
     * Looked up on every call through AppTheme.buttons, with no caching here.
     */
    fun toButtonStyle(): ButtonStyle2 = AppTheme.buttons.getButtonStyle(this)
}

/**
 * Text sizes and weights. toTextStyle matches by constant, not by ordinal, so reordering these
 * entries leaves that mapping unchanged.
 */
enum class TextStyleToken {
    BODY_XXS_DEFAULT,
    BODY_XXS_STRONG,
    BODY_XS_DEFAULT,
    BODY_XS_STRONG,
    BODY_S_DEFAULT,
    BODY_S_STRONG,
    BODY_M_DEFAULT,
    BODY_M_STRONG,
    BODY_L_DEFAULT,
    BODY_L_STRONG,
    BODY_XL_DEFAULT,
    BODY_XL_STRONG,
    HEADING_3XS,
    HEADING_2XS,
    HEADING_XS,
    HEADING_S,
    HEADING_M,
    HEADING_L,
    HEADING_XL,
    HEADING_2XL,
    BUTTON,
    FOOTNOTE,
    FOOTNOTE_ITALIC,
    CAPTION,
    CAPTION_BOLD,
    CAPTION_SEMI_BOLD,
    CALLOUT,
    CALLOUT_BOLD,
    BODY,
    BODY_BOLD,
    TITLE_3,
    BOLD_TITLE,
    HEADLINE,
    HEADLINE_BOLD,
    SUBHEAD;

    /** The font of this token (size in sp, weight, style). */
    fun toTextStyle(): Font = when (this) {
        // Entries that pass only a size rely on Font's default weight and style.
        BODY_XXS_DEFAULT -> Font(10)
        BODY_XXS_STRONG -> Font(10, Font.Weight.SemiBold)
        BODY_XS_DEFAULT -> Font(12)
        BODY_XS_STRONG -> Font(12, Font.Weight.SemiBold)
        BODY_S_DEFAULT -> Font(14)
        BODY_S_STRONG -> Font(14, Font.Weight.SemiBold)
        BODY_M_DEFAULT -> Font(16)
        BODY_M_STRONG -> Font(16, Font.Weight.SemiBold)
        BODY_L_DEFAULT -> Font(18)
        BODY_L_STRONG -> Font(18, Font.Weight.SemiBold)
        BODY_XL_DEFAULT -> Font(20)
        BODY_XL_STRONG -> Font(20, Font.Weight.SemiBold)
        // The headings reuse the body sizes 14, 16, 18 and 20 in Bold, then step by 4 from 24 up
        // to 36.
        HEADING_3XS -> Font(14, Font.Weight.Bold)
        HEADING_2XS -> Font(16, Font.Weight.Bold)
        HEADING_XS -> Font(18, Font.Weight.Bold)
        HEADING_S -> Font(20, Font.Weight.Bold)
        HEADING_M -> Font(24, Font.Weight.Bold)
        HEADING_L -> Font(28, Font.Weight.Bold)
        HEADING_XL -> Font(32, Font.Weight.Bold)
        HEADING_2XL -> Font(36, Font.Weight.Bold)
        // BUTTON builds the same Font as BODY_M_STRONG (16, SemiBold), and CALLOUT builds the same
        // as BODY_M_DEFAULT.
        BUTTON -> Font(16, Font.Weight.SemiBold)
        FOOTNOTE -> Font(13)
        // The named style argument skips the weight, so this one is italic at the default weight.
        FOOTNOTE_ITALIC -> Font(13, style = Font.Style.Italic)
        CAPTION -> Font(12)
        CAPTION_BOLD -> Font(12, Font.Weight.Bold)
        CAPTION_SEMI_BOLD -> Font(12, Font.Weight.SemiBold)
        CALLOUT -> Font(16)
        CALLOUT_BOLD -> Font(16, Font.Weight.Bold)
        // BODY, HEADLINE and HEADLINE_BOLD share size 17 and differ only in weight.
        BODY -> Font(17)
        BODY_BOLD -> Font(17, Font.Weight.Bold)
        TITLE_3 -> Font(20)
        BOLD_TITLE -> Font(22, Font.Weight.Bold)
        HEADLINE -> Font(17, Font.Weight.SemiBold)
        HEADLINE_BOLD -> Font(17, Font.Weight.Bold)
        SUBHEAD -> Font(15)
    }
}

/** Colour tone of badges, tags and button panels. */
enum class BadgeTone { TINT, SUCCESS, WARNING, ALERT }

enum class SpinnerSize { BIG, SMALL }

/** Layout of a button panel: buttons stacked with large spacing, or side by side. */
enum class ButtonPanelSize { VERTICAL_LARGE, HORIZONTAL_PLAIN }

/**
 * Three sizes, each turned into a BoxStyle by the theme.
 */
enum class AvatarToken {
    AVATAR_SMALL,
    AVATAR_MEDIUM,
    AVATAR_BIG;

    /**
     * Looked up through AppTheme.avatars on every call, in the same way as the colour and button
     * tokens.
     */
    fun toAvatarStyle(): BoxStyle = AppTheme.avatars.getAvatarStyle(this)
}

/** Corner-radius class of a button. */
enum class ButtonSize { NONE, SMALL, MEDIUM }

/**
 * A plain set of names with no mapping of its own in this file.
 */
enum class LinkToken { PRIMARY_SMALL_LINK, PRIMARY_SMALL_LINK_ADDITIONALLY, SECTION_LINK }

enum class SpacingToken { VERTICAL_LARGE }

/** Icon-button looks, resolved by app.style.ButtonStyleProvider. */
enum class ButtonShape { NO_BACKGROUND_LARGE, NO_BACKGROUND_MEDIUM_ON_COLOR, CIRCLE_SMALL, CIRCLE_LARGE }

enum class SizeToken { NONE, X_SMALL }

enum class ToastToken { SUCCESS, ERROR }
