/*
 * Holds the app's component styles as lazily built properties. Each one assembles a style object
 * from shared design tokens: text style tokens paired with colour tokens through styleOf, colour
 * tokens turned into theme colours, and button and avatar tokens converted to ready styles, plus
 * fixed paddings, sizes and radii. Nothing is built when the class is created. Each property runs
 * its block once, on its first read, and later reads return the same object. A few properties read
 * others (labelStyle reads textFieldStyle, infoViewStyle reads propertyListStyle) or read AppTheme
 * for icon-button and screen styles, so those are pulled in on first use whatever their
 * declaration order.
 */
package app.theme

import app.buttonstyle.ButtonStyle2
import app.buttonstyle.LabelButtonStyle
import app.buttonstyle.TextStyle
import app.color.Color
import app.color.ThemeColor
import app.details.DetailStyle
import app.details.LabelValueStyle
import app.details.SectionStyle
import app.image.AspectRatioStyle
import app.image.ImageButtonsStyle
import app.image.SubcomposeStyle
import app.item.ItemStyles
import app.listing.SpacedTextStyle
import app.listing.Style
import app.optiongroup.OptionGroupStyle
import app.style.styleOf
import app.style2.Padding
import app.style2.PxRadius
import app.style2.Size
import app.style2.Styles
import app.textfield.ActionStyle
import app.textfield.ButtonWithFooterStyle
import app.textfield.CalendarStyle
import app.textfield.CardStyle2
import app.textfield.IconStyle
import app.textfield.ImageProperties2
import app.textfield.ImageSource
import app.textfield.KeyValueStyle
import app.textfield.LabelStyle
import app.textfield.LineStyle
import app.textfield.ListItemStyle
import app.textfield.OptionStyle
import app.textfield.ProfileStyle
import app.textfield.RowBackgroundStyle
import app.textfield.RowStyle
import app.textfield.SelectStyle
import app.textfield.StepStyle
import app.textfield.TextFieldStyle
import app.textfield.TextFieldStyle2
import app.textfield.TextFieldStyle3
import app.textfield.TextPairStyle
import app.textfield.TintStyle
import app.textfield.TitleBodyStyle
import app.textfield.TitleStyle
import app.textfield.ToggleStyle
import app.ui.form.SelectLabelStyle
import app.ui.form.SliderLabelStyle
import datefilter.Screen
import org.koin.core.component.KoinComponent
import subscription.preview.Coordinates
import subscription.preview.GroupCoordinates
import subscription.preview.PreviewStyles
import ui.roundedrect.AvatarToken
import ui.roundedrect.ButtonShape
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.buttonstyle.TooltipStyle
import org.koin.core.component.inject
import crypto.MiscHelpers

/**
 * Implements KoinComponent and holds no state other than its lazy properties. Kotlin's default
 * lazy delegate is synchronized, so if two threads read a property for the first time together,
 * its block still runs once and both get the same instance. If a block throws, nothing is cached
 * and the next read runs the block again.
 */
class ThemeStyles : KoinComponent {

    /**
     * The form field (app.form.FormFieldView). labelStyle reads this property, so reading
     * labelStyle first also builds this text field style.
     */
    val textFieldStyle: TextFieldStyle by lazy {
        // The focus, error, active and inactive colours live in stateColor, not in the frame: the
        // border is width 1 in the TRANSPARENT colour token with radius 4. The icon area is 24 by
        // 24, and the accessory button is the LINK token's style, the same token used by
        // searchFieldStyle, searchField and linkStyle.
        TextFieldStyle(
            iconSize = Size(24, 24),
            stateColor = TextFieldStyle.StateColor(
                inActive = ColorToken.SECONDARY_LABEL.toThemeColor(),
                active = ColorToken.PRIMARY_LABEL.toThemeColor(),
                focus = ColorToken.TINT.toThemeColor(),
                error = ColorToken.ALERT.toThemeColor()
            ),
            placeholderStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            valueStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            errorStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.ALERT
            ),
            footerStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            buttonStyle = ButtonToken.LINK.toButtonStyle(),
            border = Styles.Style(1, ColorToken.TRANSPARENT.toThemeColor(), PxRadius(4)),
            padding = Padding(13, 20, 13, 20)
        )
    }

    /**
     * Reuses textFieldStyle.stateColor instead of building a new one. Field labels therefore use
     * the same inactive, active, focus and error colours as the text field, and a change there
     * changes both.
     */
    val labelStyle: LabelStyle by lazy {
        // Only the text style and the last colour are new here. The label text is BODY_M_STRONG
        // while the field's value text is BODY_M_DEFAULT, and the third argument is ALERT, the
        // same token stateColor uses for its error colour.
        LabelStyle(TextStyleToken.BODY_M_STRONG.toTextStyle(), textFieldStyle.stateColor, ColorToken.ALERT.toThemeColor())
    }

    /** The multi-line comment field (app.details.EditableField). */
    val textAreaStyle: app.ui.form.TextFieldStyle by lazy {
        // Unlike textFieldStyle, this frame uses a real colour token: width 1 in SECONDARY_LABEL
        // with the same radius 4. Its padding is Padding(12, 16, 12, 16), against the single-line
        // field's Padding(13, 20, 13, 20). Placeholder and value text use the same token pairs as
        // the single-line field.
        app.ui.form.TextFieldStyle(
            placeholderStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            valueStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL
            ),
            padding = Padding(12, 16, 12, 16),
            border = Styles.Style(1, ColorToken.SECONDARY_LABEL.toThemeColor(), PxRadius(4))
        )
    }

    private val largeTitle: TitleStyle by lazy {
        // Private, so only this class can cause it to be built. Pairs HEADING_2XL with
        // PRIMARY_LABEL and puts Padding(103, 16, 0, 16) around the title.
        TitleStyle(
            titleStyle = styleOf(TextStyleToken.HEADING_2XL, ColorToken.PRIMARY_LABEL),
            titlePadding = Padding(103, 16, 0, 16)
        )
    }

    val propertyRowStyle: LineStyle by lazy {
        // A HEADING_L text in PRIMARY_LABEL plus a separate line of Size(58, 6). The line takes
        // TINT directly from the colour token, not from the text style.
        LineStyle(
            textStyle = styleOf(
                TextStyleToken.HEADING_L,
                ColorToken.PRIMARY_LABEL
            ),
            lineSize = Size(58, 6),
            lineColor = ColorToken.TINT.toThemeColor()
        )
    }

    /** The error card of app.ui.banner.HeaderBannerContent. */
    val cardStyle: CardStyle2 by lazy {
        // The image gets padding 24 on every side and the card 16 on every side. The button gets
        // only vertical padding of 16 through Padding.symmetric. The button is the PRIMARY_BIG
        // token's style, so its look follows that token and not this property.
        CardStyle2(
            imagePadding = Padding(24, 24, 24, 24),
            titleStyle = styleOf(TextStyleToken.HEADING_XS, ColorToken.PRIMARY_LABEL),
            bodyStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            buttonStyle = ButtonToken.PRIMARY_BIG.toButtonStyle(),
            buttonPadding = Padding.symmetric(vertical = 16),
            padding = Padding(16, 16, 16, 16),
        )
    }

    private val segmentStyle: ToggleStyle by lazy {
        // Private. The selected state differs from the unselected one in two ways: the background
        // (SECONDARY_BACKGROUND_GROUPED instead of BACKGROUND) and the text weight (BODY_S_STRONG
        // instead of BODY_S_DEFAULT). The text colour stays PRIMARY_LABEL in both.
        ToggleStyle(
            unselectedBackgroundColor = ColorToken.BACKGROUND.toThemeColor(),
            selectedBackgroundColor = ColorToken.SECONDARY_BACKGROUND_GROUPED.toThemeColor(),
            selectedTextStyle = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            unselectedTextStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    /** The terms check box of the sign-up form (app.form.ToggleView). */
    val toggleStyle: ToggleStyle by lazy {
        // Both text styles are the same BODY_S_DEFAULT in PRIMARY_LABEL, so on and off differ only
        // by background: TINT when selected, SECONDARY_LABEL when not. segmentStyle, by contrast,
        // also switches the selected text to the strong weight.
        ToggleStyle(
            selectedBackgroundColor = ColorToken.TINT.toThemeColor(),
            unselectedBackgroundColor = ColorToken.SECONDARY_LABEL.toThemeColor(),
            selectedTextStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            unselectedTextStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    /**
     * The top bar (app.notice.MessageBar). The icon button is read from the theme only once, on
     * the first read of this property, and is kept after that.
     */
    val badgeStyle: ActionStyle by lazy {
        // The padding of 16 on every side and the title/subtitle pair (HEADING_3XS over
        // BODY_XS_DEFAULT in SECONDARY_LABEL) are fixed here. Only the button comes from
        // AppTheme.iconButtons, with the NO_BACKGROUND_LARGE shape.
        ActionStyle(
            buttonStyle = AppTheme.iconButtons.buttonStyle(ButtonShape.NO_BACKGROUND_LARGE),
            padding = Padding(16, 16, 16, 16),
            titleAndSubtitle = ActionStyle.TitleAndSubtitleStyle(
                titleStyle = styleOf(
                    TextStyleToken.HEADING_3XS,
                    ColorToken.PRIMARY_LABEL
                ),
                subtitleStyle = styleOf(
                    TextStyleToken.BODY_XS_DEFAULT,
                    ColorToken.SECONDARY_LABEL
                ),
            ),
        )
    }

    /**
     * Same settings as badgeStyle, but it is a separate lazy value with its own
     * icon-button lookup.
     */
    private val shortLabelStyle: ActionStyle by lazy {
        // Built from scratch, not from badgeStyle, so editing one leaves the other unchanged.
        // Reading this does not build badgeStyle, and reading badgeStyle does not build this.
        ActionStyle(
            buttonStyle = AppTheme.iconButtons.buttonStyle(
                ButtonShape.NO_BACKGROUND_LARGE
            ),
            padding = Padding(16, 16, 16, 16),
            titleAndSubtitle = ActionStyle.TitleAndSubtitleStyle(
                titleStyle = styleOf(
                    TextStyleToken.HEADING_3XS,
                    ColorToken.PRIMARY_LABEL
                ),
                subtitleStyle = styleOf(
                    TextStyleToken.BODY_XS_DEFAULT,
                    ColorToken.SECONDARY_LABEL
                )
            )
        )
    }

    private val cuisineStyle: LabelValueStyle by lazy {
        // Private. Label and value share BODY_S and PRIMARY_LABEL; the value stands out only
        // through the STRONG weight.
        LabelValueStyle(
            labelStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            valueStyle = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.PRIMARY_LABEL
            )
        )
    }

    /** The labels of the price range slider (app.ui.datepicker.RangeSlider). */
    val sliderLabelStyle: SliderLabelStyle by lazy {
        // A single positional text style: BODY_M_STRONG in PRIMARY_LABEL.
        SliderLabelStyle(styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL))
    }

    /**
     * The list row button (app.password.ActionButton). Starts from Styles.defaultStyle and
     * overrides only the radius (8).
     */
    val listItemButtonStyle: LabelButtonStyle by lazy {
        // Both labels use BODY_S_DEFAULT, so the secondary one differs only by colour
        // (SECONDARY_LABEL). Padding is 12 on every side, and the background is BACKGROUND, the
        // same as sectionBackground's unselected background.
        LabelButtonStyle(
            border = Styles.defaultStyle.copy(radius = PxRadius(8)),
            padding = Padding(12, 12, 12, 12),
            primaryLabelStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            secondaryLabelStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            backgroundColor = ColorToken.BACKGROUND.toThemeColor()
        )
    }

    /**
     * Like listItemButtonStyle, this copies Styles.defaultStyle with radius 8. It and
     * groupedSectionBackground differ only in the unselected background.
     */
    val sectionBackground: RowBackgroundStyle by lazy {
        // Unselected rows use BACKGROUND and selected rows use BACKGROUND_TERTIARY.
        RowBackgroundStyle(
            backgroundColor = ColorToken.BACKGROUND.toThemeColor(),
            selectedBackgroundColor = ColorToken.BACKGROUND_TERTIARY.toThemeColor(),
            borderStyle = Styles.defaultStyle.copy(radius = PxRadius(8))
        )
    }

    private val groupedSectionBackground: RowBackgroundStyle by lazy {
        // Private. Selected rows use BACKGROUND_TERTIARY here too, so a selected row looks the
        // same in this style and in sectionBackground.
        RowBackgroundStyle(
            backgroundColor = ColorToken.SECONDARY_BACKGROUND_GROUPED.toThemeColor(),
            selectedBackgroundColor = ColorToken.BACKGROUND_TERTIARY.toThemeColor(),
            borderStyle = Styles.defaultStyle.copy(radius = PxRadius(8))
        )
    }

    /** The search header with a clear button (ui.content.EventScreen). */
    val searchFieldStyle: app.textfield.SearchFieldStyle by lazy {
        // The title is BODY_BOLD in PRIMARY_LABEL. The clear button reuses the LINK button token,
        // like the accessory button of textFieldStyle.
        app.textfield.SearchFieldStyle(
            titleStyle = styleOf(TextStyleToken.BODY_BOLD, ColorToken.PRIMARY_LABEL),
            clearButtonStyle = ButtonToken.LINK.toButtonStyle()
        )
    }

    /** The options of a sheet (app.ui.list.EventList). */
    val optionStyle: OptionStyle by lazy {
        // backgroundColor is BACKGROUND_TERTIARY and optionBackgroundColor is BACKGROUND, and
        // every option gets Padding(13, 16, 13, 16). The selected option carries
        // ImageSource.SystemImage(4), the same image source that stepStyle uses for its icon.
        OptionStyle(
            labelStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            optionPadding = Padding(13, 16, 13, 16),
            backgroundColor = ColorToken.BACKGROUND_TERTIARY.toThemeColor(),
            optionBackgroundColor = ColorToken.BACKGROUND.toThemeColor(),
            selectedAccessoryIcon = ImageSource.SystemImage(4)
        )
    }

    /** Label/value rows of a detail list (header, emphasised and plain items). */
    val detailStyle: DetailStyle by lazy {
        // Weight separates label from value: labels are BODY_S_DEFAULT and values BODY_S_STRONG.
        // Colour separates emphasised items from plain ones. For example, an emphasised value is
        // BODY_S_STRONG in PRIMARY_LABEL, while a plain value is BODY_S_STRONG in SECONDARY_LABEL.
        // Only the header uses a heading token, HEADING_3XS.
        DetailStyle(
            headerStyle = styleOf(TextStyleToken.HEADING_3XS, ColorToken.PRIMARY_LABEL),
            itemEmphasizedLabelStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.PRIMARY_LABEL
            ),
            itemEmphasizedValueStyle = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.PRIMARY_LABEL
            ),
            itemLabelStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            itemValueStyle = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.SECONDARY_LABEL
            ),
        )
    }

    /** A price with its leading part highlighted in the dollar colour. */
    val dollarPrice: TextPairStyle by lazy {
        // Both parts are BODY_XS_DEFAULT, so the leading and trailing text differ only in colour:
        // DOLLAR against SECONDARY_LABEL.
        TextPairStyle(
            leadingTextStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.DOLLAR),

            trailingTextStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
        )
    }

    /** The tag row of a detail list (app.textfield.DetailList). */
    val spacedTextStyle: SpacedTextStyle by lazy {
        // A single positional text style: BODY_XS_DEFAULT in SECONDARY_TINT.
        SpacedTextStyle(styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_TINT))
    }

    /** The gap between the leading and trailing tag lists of a restaurant row (app.textfield.ProfileDetails). */
    val listingDetail: app.listing.DetailStyle by lazy {
        // Only spacing is passed, with the value 8.
        app.listing.DetailStyle(spacing = 8)
    }

    /** The restaurant list rows (app.listing). */
    val restaurantList: Style by lazy {
        // Only the title-and-body padding is passed, Padding(16, 8, 16, 8).
        Style(
            titleAndBodyPadding = Padding(16, 8, 16, 8)
        )
    }

    /**
     * Private. This is the only style here whose colour does not come from a ColorToken; it comes
     * from Color.withAlpha(0.75f) instead.
     */
    private val overlayStyle: AspectRatioStyle by lazy {
        // The same translucent colour is used for both variants.
        val scrim = Color.withAlpha(0.75f)
        AspectRatioStyle(overlayColor = ThemeColor(scrim, scrim))
    }

    private val alertBox: ImageButtonsStyle by lazy {
        // Private. The buttons use AppTheme.iconButtons' CIRCLE_SMALL shape, looked up on the
        // first read and then kept. The buttons row gets horizontal padding 8 through
        // Padding.symmetric, and the image uses the two-argument Padding(20, 14).
        ImageButtonsStyle(
            imagePadding = Padding(20, 14),
            buttonStyle = AppTheme.iconButtons.buttonStyle(ButtonShape.CIRCLE_SMALL),
            buttonsPadding = Padding.symmetric(horizontal = 8)
        )
    }

    private val insetStyle: SubcomposeStyle by lazy {
        // Private. The header, the placeholder frame and the placeholder icon are built as
        // separate locals and then joined in SubcomposeStyle.
        val titleStyle = styleOf(
            TextStyleToken.HEADING_3XS,
            ColorToken.PRIMARY_LABEL
        )
        // A square frame (width 1, radius 0) in TINT, the same colour as the icon tint below, so
        // frame and icon match.
        val border = Styles.Style(1, ColorToken.TINT.toThemeColor(), PxRadius(0))
        // A 44 by 44 icon from ImageSource.SystemImage(36), tinted with TINT.
        val icon = ImageProperties2(
            image = ImageSource.SystemImage(36),
            size = Size(44, 44),
            tint = ColorToken.TINT.toThemeColor()
        )
        // The header takes titleStyle, while the frame and the icon go together into the nested
        // PlaceholderStyle.
        SubcomposeStyle(
            headerStyle = titleStyle,
            placeholderStyle = SubcomposeStyle.PlaceholderStyle(
                borderStyle = border, icon = icon
            )
        )
    }

    private val iconTint: TintStyle by lazy {
        // Private; wraps only the TINT colour.
        TintStyle(tintColor = ColorToken.TINT.toThemeColor())
    }

    private val tagStyle: PreviewStyles by lazy {
        // Private. Title and subtitle get the same token pair, BODY_M_DEFAULT in PRIMARY_LABEL,
        // but they are set separately, so changing one does not change the other.
        PreviewStyles(
            title = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            subtitle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL
            )
        )
    }

    private val bannerStyle: TextFieldStyle2 by lazy {
        // tint holds BACKGROUND_TERTIARY and is used only for fieldBackgroundColor.
        val tint = ColorToken.BACKGROUND_TERTIARY.toThemeColor()
        // Private. Shares its shape with searchField: radius 44 with a width-1 TRANSPARENT frame,
        // padding 12 on every side, a BACKGROUND_TERTIARY fill, and the same value and placeholder
        // text pairs. Its label is a bare text style (BODY_BOLD with no colour), while searchField
        // pairs BODY_S_STRONG with PRIMARY_LABEL.
        TextFieldStyle2(
            fieldBackgroundColor = tint,
            labelFont = TextStyleToken.BODY_BOLD.toTextStyle(),
            iconSize = Size(24, 24),
            valueStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL,
            ),
            placeholderStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            border = Styles.Style(1, ColorToken.TRANSPARENT.toThemeColor(), PxRadius(44)),
            padding = Padding(12, 12, 12, 12)
        )
    }

    /** The restaurant location search field (ui.search.SearchFieldComponent). */
    val searchField: TextFieldStyle3 by lazy {
        // The two buttons come from two tokens: buttonStyle from LINK and focusFooterButtonStyle
        // from SMALL_LINK. The icon colour is SECONDARY_LABEL, the same as the placeholder text.
        TextFieldStyle3(
            iconColor = ColorToken.SECONDARY_LABEL.toThemeColor(),
            placeholderStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.SECONDARY_LABEL),
            labelStyle = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            valueStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            border = Styles.Style(1, ColorToken.TRANSPARENT.toThemeColor(), PxRadius(44)),
            padding = Padding(12, 12, 12, 12),
            backgroundColor = ColorToken.BACKGROUND_TERTIARY.toThemeColor(),
            buttonStyle = ButtonToken.LINK.toButtonStyle(),
            focusFooterButtonStyle = ButtonToken.SMALL_LINK.toButtonStyle()
        )
    }

    private val linkStyle: ButtonWithFooterStyle by lazy {
        // Private. A LINK button with a footer in BODY_M_DEFAULT and SECONDARY_LABEL, with
        // vertical spacing 4.
        ButtonWithFooterStyle(
            buttonStyle = ButtonToken.LINK.toButtonStyle(),
            footerStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            verticalSpacing = 4
        )
    }

    /** The icon + text rows of a list card (app.details.PropertiesView). */
    val iconListStyle: IconStyle by lazy {
        // A single positional text style: BODY_S_DEFAULT in PRIMARY_LABEL.
        IconStyle(styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL))
    }

    /** The avatar card of the profile (app.textfield.ProfileCard). */
    val profileItem: ListItemStyle by lazy {
        // Uses the same AVATAR_MEDIUM avatar as profileStyle, but the name here is HEADING_S where
        // profileStyle uses BODY_L_STRONG. The accessory is ImageSource.SystemImage(10), the same
        // image source used by itemStyles, tooltipTextStyle and infoViewStyle.
        ListItemStyle(
            avatarStyle = AvatarToken.AVATAR_MEDIUM.toAvatarStyle(),
            nameStyle = styleOf(
                TextStyleToken.HEADING_S,
                ColorToken.PRIMARY_LABEL
            ),
            detailStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            accessoryIcon = ImageSource.SystemImage(10)
        )
    }

    val profileStyle: ProfileStyle by lazy {
        // Has no accessory icon. Phone and email share one token pair, BODY_M_DEFAULT in
        // SECONDARY_LABEL, so they render alike.
        ProfileStyle(
            avatar = AvatarToken.AVATAR_MEDIUM.toAvatarStyle(),
            nameStyle = styleOf(
                TextStyleToken.BODY_L_STRONG,
                ColorToken.PRIMARY_LABEL
            ),
            phoneStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            emailStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
        )
    }

    /**
     * The account-details menu rows (app.textfield.ItemContent). Both buttons start from the
     * SECONDARY_SMALL button token. Each overrides only the normal text colour and the normal
     * border colour, so other states keep the token's values.
     */
    val itemStyles: ItemStyles by lazy {
        // The token is held in a local so that both buttons below are derived from the same
        // SECONDARY_SMALL token.
        val token = ButtonToken.SECONDARY_SMALL
        // The token's style is converted here and then only read from below.
        val base = token.toButtonStyle()
        val color = ColorToken.PRIMARY_LABEL
        // Text colour and border colour are set from the same token, so the label and outline
        // stay matched.
        val primary = base.copy(
            foregroundColor = base.foregroundColor.copy(normal = color.toThemeColor()),
            borderStyle = base.borderStyle.copy(normal = base.borderStyle.normal.copy(color = color.toThemeColor()))
        )
        // A second lookup of the same token, so the secondary button starts from the token itself
        // and not from the already recoloured primary one.
        val secondaryBase = token.toButtonStyle()
        // ALERT replaces PRIMARY_LABEL only in the secondary button; the row content below keeps
        // PRIMARY_LABEL.
        val secondaryColor = ColorToken.ALERT
        // Text and border both take ALERT, so the secondary (destructive) row shows the alert colour
        // on its label and its outline together.
        val secondary = secondaryBase.copy(
            foregroundColor = secondaryBase.foregroundColor.copy(normal = secondaryColor.toThemeColor()),
            borderStyle = secondaryBase.borderStyle.copy(normal = secondaryBase.borderStyle.normal.copy(color = secondaryColor.toThemeColor()))
        )
        // The content text pairs BODY_M_DEFAULT with color, the same PRIMARY_LABEL token used for
        // the primary button, so the row text and the primary button share a colour. The content
        // icon is ImageSource.SystemImage(10).
        ItemStyles(
            primary = primary,
            secondary = secondary,
            content = ItemStyles.Content(styleOf(TextStyleToken.BODY_M_DEFAULT, color), ImageSource.SystemImage(10))
        )
    }

    /** The account-details menu groups (app.textfield.OptionGroup). */
    val optionGroupStyle: OptionGroupStyle by lazy {
        // Spacing is 8 and titleTopPadding is 16. Titles use HEADING_3XS in SECONDARY_LABEL.
        OptionGroupStyle(
            spacing = 8,
            titleStyle = styleOf(TextStyleToken.HEADING_3XS, ColorToken.SECONDARY_LABEL),
            titleTopPadding = 16
        )
    }

    /** The property selector's label (app.ui.propertymenu.PropertySelector). */
    val selectLabelStyle: SelectLabelStyle by lazy {
        // A single positional text style: BODY_S_STRONG in PRIMARY_LABEL.
        SelectLabelStyle(styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL))
    }

    /** The referral code card (app.textfield.CardContent). */
    val keyValueStyle: KeyValueStyle by lazy {
        // Header and value both use TEXT_ON_COLORED_BACKGROUND on an AVAILABLE background. The
        // header is BODY_L_STRONG and the value HEADING_M, with padding 12 on every side.
        KeyValueStyle(
            headerStyle = styleOf(
                TextStyleToken.BODY_L_STRONG,
                ColorToken.TEXT_ON_COLORED_BACKGROUND
            ),
            valueStyle = styleOf(
                TextStyleToken.HEADING_M,
                ColorToken.TEXT_ON_COLORED_BACKGROUND
            ),
            backgroundColor = ColorToken.AVAILABLE.toThemeColor(),
            padding = Padding(12, 12, 12, 12),
        )
    }

    /** The bullet list of the referral and rules screens (app.textfield.ListContent). */
    val bulletListStyle: SectionStyle by lazy {
        // Plain and strong bullets differ only in weight (BODY_M_DEFAULT against BODY_M_STRONG),
        // both in PRIMARY_LABEL. The header is HEADING_2XS.
        SectionStyle(
            headerStyle = styleOf(TextStyleToken.HEADING_2XS, ColorToken.PRIMARY_LABEL),
            bulletStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            bulletStrongStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
        )
    }

    /** The title/body rows of the rules list (app.textfield.ToastContent). */
    val toastContent: TitleBodyStyle by lazy {
        // The title is BODY_S_STRONG and the body BODY_XS_DEFAULT, both in PRIMARY_LABEL.
        TitleBodyStyle(
            titleStyle = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            bodyStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    /** A link-like text with an accessory chevron (app.buttonstyle.TooltipText). */
    val tooltipTextStyle: TextStyle by lazy {
        // The text is in the TINT colour. The accessory icon gets the same BODY_S_STRONG text
        // style as the label through the second SystemImage argument.
        TextStyle(
            textStyle = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.TINT
            ),
            accessoryIcon = ImageSource.SystemImage(10, TextStyleToken.BODY_S_STRONG.toTextStyle())
        )
    }

    /** The step timeline of the booking confirmation (app.ui.list.PropertiesList). */
    val stepStyle: StepStyle by lazy {
        // Time header, footer and subtitle use SECONDARY_LABEL, while time and title use
        // PRIMARY_LABEL; footer and subtitle share BODY_XXS_DEFAULT. The icon
        // ImageSource.SystemImage(4) is coloured TEXT_ON_COLORED_BACKGROUND, and tintColor is
        // TINT.
        StepStyle(
            timeHeaderStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL),
            timeFooterStyle = styleOf(TextStyleToken.BODY_XXS_DEFAULT, ColorToken.SECONDARY_LABEL),
            timeStyle = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
            titleStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            subtitleStyle = styleOf(TextStyleToken.BODY_XXS_DEFAULT, ColorToken.SECONDARY_LABEL),
            tintColor = ColorToken.TINT.toThemeColor(),
            icon = ImageSource.SystemImage(4),
            iconColor = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor()
        )
    }

    /**
     * The profile's subscription and invite rows (app.textfield.InfoView): a title/body block,
     * a value with subtitle and footer at the end, and a chevron, all in the tint colour.
     */
    val infoViewStyle: RowStyle by lazy {
        // titleBodyStyle is the propertyListStyle object itself. Reading this property first
        // builds propertyListStyle, declared below, and both then hold the same instance, so a
        // change to propertyListStyle also changes these rows. The value is HEADING_S in TINT; its
        // subtitle and footer are SECONDARY_LABEL in BODY_XS_DEFAULT and BODY_XXS_DEFAULT.
        RowStyle(
            foregroundColor = ColorToken.TINT.toThemeColor(),
            accessoryIcon = ImageSource.SystemImage(10),
            titleBodyStyle = propertyListStyle,
            infoValueStyle = styleOf(TextStyleToken.HEADING_S, ColorToken.TINT),
            infoSubtitleStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
            infoFooterStyle = styleOf(TextStyleToken.BODY_XXS_DEFAULT, ColorToken.SECONDARY_LABEL)
        )
    }

    /** Title, body and footer of a property list (app.details.PropertyList). */
    val propertyListStyle: app.textfield.SectionStyle by lazy {
        // The title is HEADING_3XS with Leading alignment, and body and footer are in
        // SECONDARY_LABEL. verticalSpacing is 4 and footerVerticalSpacing is 8.
        app.textfield.SectionStyle(
            titleStyle = styleOf(TextStyleToken.HEADING_3XS, ColorToken.PRIMARY_LABEL),
            titleAlignment = app.textfield.SectionStyle.Alignment.Leading,
            bodyStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL),
            footerStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
            verticalSpacing = 4,
            footerVerticalSpacing = 8
        )
    }

    private val availabilityStyle: CalendarStyle by lazy {
        // Private. Days take one of three colours: UNAVAILABLE, PROMOTION as discountColor, or
        // AVAILABLE as regularColor. A selected day differs from a plain one only in weight
        // (BODY_S_STRONG against BODY_S_DEFAULT).
        CalendarStyle(
            monthStyle = styleOf(TextStyleToken.HEADING_2XS, ColorToken.PRIMARY_LABEL),
            dayHeaderStyle = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.SECONDARY_LABEL),
            dayStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            selectedDayStyle = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            unavailableColor = ColorToken.UNAVAILABLE.toThemeColor(),
            discountColor = ColorToken.PROMOTION.toThemeColor(),
            regularColor = ColorToken.AVAILABLE.toThemeColor()
        )
    }

    val categoryStyle: SelectStyle by lazy {
        // The select button comes from the PRIMARY_CATEGORY token. The label is BODY_XXS_DEFAULT
        // in PRIMARY_LABEL, with vertical spacing 4.
        SelectStyle(
            verticalSpacing = 4,
            selectButtonStyle = ButtonToken.PRIMARY_CATEGORY.toButtonStyle(),
            labelStyle = styleOf(TextStyleToken.BODY_XXS_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    /** The filter sheets (app.screens.FilterScreen): the same style as styles2.primaryButtonStyle. */
    val filterStyle: Screen.Style by lazy {
        // Keeps whatever AppTheme.styles2.primaryButtonStyle returns on the first read. If
        // AppTheme.styles2 later yields another object, this property still holds the first one.
        // If reading AppTheme fails here, nothing is cached and the next read tries again.
        AppTheme.styles2.primaryButtonStyle
    }

    /**
     * A subscription plan card (app.card.renderCard): a 1-dp frame, tinted and 2 dp when
     * selected, around a price block and a divider-framed label row.
     */
    val planCard: Coordinates by lazy {
        // Selection changes the frame's width and colour but not its shape: width 1 in
        // SECONDARY_LABEL becomes width 2 in TINT, and the radius stays 12 in both. Layout padding
        // is 16 on every side with spacing 12. The text block uses spacing 4, and its detail text
        // is TEXT_ON_COLORED_BACKGROUND. The media row uses spacing 8 and a BACKGROUND_TERTIARY
        // divider of height 1.
        Coordinates(
            style = Styles.Style(1, ColorToken.SECONDARY_LABEL.toThemeColor(), PxRadius(12)),
            selectedStyle = Styles.Style(2, ColorToken.TINT.toThemeColor(), PxRadius(12)),
            layout = Padding(16, 16, 16, 16),
            spacing = 12,
            text = Coordinates.Styles(
                spacing = 4,
                primary = styleOf(TextStyleToken.HEADING_S, ColorToken.PRIMARY_LABEL),
                secondary = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL),
                detail = styleOf(TextStyleToken.BODY_XS_STRONG, ColorToken.TEXT_ON_COLORED_BACKGROUND)
            ),
            media = Coordinates.Row(
                spacing = 8,
                dividerHeight = 1,
                dividerColor = ColorToken.BACKGROUND_TERTIARY.toThemeColor(),
                textStyle = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL)
            )
        )
    }

    /** A group of plan cards (app.card.renderSection): heading, pager and peek hint. */
    val planGroup: GroupCoordinates by lazy {
        // Spacing is 16. The heading is HEADING_XS in PRIMARY_LABEL; the pager (BODY_S_STRONG) and
        // the detail (BODY_XS_DEFAULT) are both in SECONDARY_LABEL.
        GroupCoordinates(
            spacing = 16,
            heading = styleOf(TextStyleToken.HEADING_XS, ColorToken.PRIMARY_LABEL),
            pager = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.SECONDARY_LABEL),
            detail = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL)
        )
    }

}
