package app.theme

import app.buttonstyle.ButtonStyle
import buttons.TextIconStyle
import colors.Color
import colors.ThemedColor
import components.ActionStyle
import components.AvailabilityStyle
import components.BlockStyle
import app.buttonstyle.ButtonStyle2
import app.textfield.CardStyle2
import components.CategoryStyle
import app.details.DetailStyle
import app.theme.HeadlineStyle
import app.textfield.IconStyle
import app.textfield.ImageProperties2
import app.textfield.ImageSource
import components.InfoRowStyle
import app.textfield.LabelStyle
import app.details.LabelValueStyle
import app.textfield.LineStyle
import components.LinkTextStyle
import components.NoteStyle
import components.PromoCardStyle
import app.textfield.RowBackgroundStyle
import components.SegmentStyle
import app.theme.StatusRowStyle
import app.textfield.StepStyle
import components.SupportCardStyle
import components.TextFieldStyle
import app.textfield.TextFieldStyle2
import app.textfield.TextFieldStyle3
import app.textfield.TintStyle
import components.TitleBlockStyle
import app.textfield.TitleBodyStyle
import design.Restaurant
import details.DetailSectionStyle
import details.SectionStyle
import app.textfield.TitleStyle
import app.style2.Padding
import app.style2.PxRadius
import dimens.Shape
import app.style2.Size
import form.LabelTextStyle
import app.buttonstyle.TooltipStyle
import form.ValueTextStyle
import kotlin.jvm.internal.j_2
import listing.EmptyListingStyle
import app.listing.ItemStyle
import listing.ListItemStyle
import app.listing.PriceStyle
import app.theme.RatingStyle
import listing.Style
import media.CardStyle
import media.OverlayStyle
import app.image.SubcomposeStyle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import crypto.MiscHelpers
import app.textfield.SelectStyle
import app.textfield.ToggleStyle
import app.buttonstyle.TextStyle
import ui.roundedrect.AvatarSize
import tokens.ButtonShape
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import typography.fontOf
import typography.styleOf

/**
 * Holds the app's shared style objects. Each `by lazy` value is built on its first read and the
 * same instance is returned after that. Kotlin's default lazy mode is synchronized, so concurrent
 * first reads still build each value only once. A later change to a token, the palette or the
 * current restaurant does not reach a style that has already been built.
 */
class ThemeStyles : KoinComponent {
    /**
     * `by inject()` defers the Koin lookup until the first read, so constructing this class needs
     * no Koin definitions. The first read throws if no definition is registered for the type.
     */
    private val fontProvider: FontProvider by inject()
    private val colorScheme: ColorScheme by inject()
    val palette: ThemePalette by inject()
    val assets: ThemeAssets by inject()

    /**
     * alertStyle reads this property, so reading alertStyle first also builds this text field
     * style.
     */
    val themeConfig: TextFieldStyle by lazy {
        TextFieldStyle(
            iconSize = Size(24, 24),
            stateColor = TextFieldStyle.StateColor(
                placeholder = j_2.w(ColorToken.SECONDARY_LABEL),
                value = j_2.w(ColorToken.PRIMARY_LABEL),
                tokens = j_2.w(ColorToken.TINT),
                error = j_2.w(ColorToken.ALERT)
            ),
            placeholderStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            valueStyle = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            error = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.ALERT
            ),
            hint = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            hintLink = j_2.B(ButtonToken.LINK),
            underline = Shape.Style(1, j_2.w(ColorToken.TRANSPARENT), PxRadius(4), 1),
            padding = Padding(13, 20, 13, 20)
        )
    }

    /**
     * Reuses themeConfig.stateColor instead of building a new one. Alert labels therefore use the
     * same placeholder, value, tint and error colours as the text field, and a change there
     * changes both.
     */
    val alertStyle: LabelStyle by lazy {
        LabelStyle(fontOf(TextStyleToken.BODY_M_STRONG), themeConfig.stateColor, j_2.w(ColorToken.ALERT))
    }

    val actionCard: TooltipStyle by lazy {
        TooltipStyle(
            text = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            title = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL
            ),
            padding = Padding(12, 16, 12, 16),
            border = Shape.Style(1, j_2.w(ColorToken.SECONDARY_LABEL), PxRadius(4), 1)
        )
    }

    private val largeTitle: TitleBlockStyle by lazy {
        TitleBlockStyle(
            title = styleOf(TextStyleToken.HEADING_2XL, ColorToken.PRIMARY_LABEL),
            padding = Padding(103, 16, 0, 16)
        )
    }

    val headingLarge: LineStyle by lazy {
        LineStyle(
            field = styleOf(
                TextStyleToken.HEADING_L,
                ColorToken.PRIMARY_LABEL
            ),
            dimens = Size(58, 6),
            color = j_2.w(ColorToken.TINT)
        )
    }

    val listHeader: CardStyle2 by lazy {
        CardStyle2(
            padding = Padding(24, 24, 24, 24),
            title = styleOf(TextStyleToken.HEADING_XS, ColorToken.PRIMARY_LABEL),
            description = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            button = j_2.B(ButtonToken.PRIMARY_BIG),
            buttonPadding = Padding.symmetric(vertical = 16),
            contentPadding = Padding(16, 16, 16, 16),
        )
    }

    private val segmentStyle: SegmentStyle by lazy {
        SegmentStyle(
            background = j_2.w(ColorToken.BACKGROUND),
            selectedBackground = j_2.w(ColorToken.SECONDARY_BACKGROUND_GROUPED),
            selectedText = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            text = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    /**
     * Restaurant.current() is read only once, on the first read of this property. The icon button
     * comes from whichever restaurant theme is current at that moment and is kept after that.
     */
    val badgeStyle: ActionStyle by lazy {
        ActionStyle(
            button = Restaurant.current().theme().components().iconButton(ButtonShape.NO_BACKGROUND_LARGE),
            padding = Padding(16, 16, 16, 16),
            titleAndSubtitleStyle = ActionStyle.TitleAndSubtitleStyle(
                title = styleOf(
                    TextStyleToken.HEADING_3XS,
                    ColorToken.PRIMARY_LABEL
                ),
                subtitle = styleOf(
                    TextStyleToken.BODY_XS_DEFAULT,
                    ColorToken.SECONDARY_LABEL
                ),
            ),
        )
    }

    /**
     * Same settings as badgeStyle, but it is a separate lazy value with its own
     * Restaurant.current() call. If the current restaurant changes between the first reads of the
     * two properties, their buttons can come from different themes.
     */
    private val shortLabelStyle: ActionStyle by lazy {
        ActionStyle(
            button = Restaurant.current().theme().components().iconButton(
                ButtonShape.NO_BACKGROUND_LARGE
            ),
            padding = Padding(16, 16, 16, 16),
            titleAndSubtitleStyle = ActionStyle.TitleAndSubtitleStyle(
                title = styleOf(
                    TextStyleToken.HEADING_3XS,
                    ColorToken.PRIMARY_LABEL
                ),
                subtitle = styleOf(
                    TextStyleToken.BODY_XS_DEFAULT,
                    ColorToken.SECONDARY_LABEL
                )
            )
        )
    }

    val blockStyle: BlockStyle by lazy {
        BlockStyle(
            background = j_2.w(ColorToken.BACKGROUND_SECONDARY),
            highlight = j_2.w(ColorToken.BACKGROUND_SECONDARY),
            border = j_2.w(ColorToken.BACKGROUND_TERTIARY),
            shape = Shape.defaultStyle,
            radius = PxRadius(4)
        )
    }

    private val cuisineStyle: TitleStyle by lazy {
        TitleStyle(
            titleStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            descriptionStyle = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.PRIMARY_LABEL
            )
        )
    }

    val strongLabel: LabelTextStyle by lazy {
        LabelTextStyle(styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL))
    }

    /**
     * Starts from Shape.defaultStyle and overrides only the radius (8). Any other change to the
     * shared default reaches this style as well.
     */
    val groupedBackground: ButtonStyle by lazy {
        ButtonStyle(
            style = Shape.defaultStyle.copy(radius = PxRadius(8)),
            padding = Padding(12, 12, 12, 12),
            primaryButton = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            secondaryTooltip = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            tint = j_2.w(ColorToken.BACKGROUND)
        )
    }

    /**
     * Like groupedBackground, this copies Shape.defaultStyle with radius 8. It and
     * groupedSectionBackground differ only in the unselected tint.
     */
    val sectionBackground: RowBackgroundStyle by lazy {
        RowBackgroundStyle(
            tint = j_2.w(ColorToken.BACKGROUND),
            selectedTint = j_2.w(ColorToken.BACKGROUND_TERTIARY),
            style = Shape.defaultStyle.copy(radius = PxRadius(8))
        )
    }

    private val groupedSectionBackground: RowBackgroundStyle by lazy {
        RowBackgroundStyle(
            tint = j_2.w(ColorToken.SECONDARY_BACKGROUND_GROUPED),
            selectedTint = j_2.w(ColorToken.BACKGROUND_TERTIARY),
            style = Shape.defaultStyle.copy(radius = PxRadius(8))
        )
    }

    val linkLabel: ButtonStyle2 by lazy {
        ButtonStyle2(
            tint = styleOf(TextStyleToken.BODY_BOLD, ColorToken.PRIMARY_LABEL),
            iconSize = j_2.B(ButtonToken.LINK)
        )
    }

    val clockStyle: LabelValueStyle by lazy {
        LabelValueStyle(
            labelStyle = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            padding = Padding(13, 16, 13, 16),
            background = j_2.w(ColorToken.BACKGROUND_TERTIARY),
            selectedBackground = j_2.w(ColorToken.BACKGROUND),
            icon = ImageSource.SystemImage(4)
        )
    }

    /**
     * promoCard reads this style's secondary, smallText and spacing. This initialiser must never
     * read promoCard. A lazy value that reaches itself during its own initialisation recurses
     * until the stack overflows.
     */
    val headlineStyle: HeadlineStyle by lazy {
        HeadlineStyle(
            headline = styleOf(
                TextStyleToken.HEADING_2XS,
                ColorToken.PRIMARY_LABEL
            ),
            headlineMaxLines = 2,
            secondary = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL
            ),
            smallText = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            spacing = 4,
            bottomSpacing = 4
        )
    }

    val detailStyle: DetailStyle by lazy {
        DetailStyle(
            tint = j_2.w(ColorToken.TINT),
            captionStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            bodyPlainStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL
            ),
            secondaryStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.PRIMARY_LABEL
            ),
            border = Shape.Style(1, j_2.w(ColorToken.BACKGROUND_SECONDARY), PxRadius(8), 1),
            padding = Padding(12, 12, 12, 12),
            background = j_2.w(ColorToken.BACKGROUND),
            link = j_2.B(ButtonToken.LINK),
            smallLink = j_2.B(ButtonToken.SMALL_LINK),
        )
    }

    val onboarding4: ValueTextStyle by lazy {
        ValueTextStyle(styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL))
    }

    val dollarPrice: PriceStyle by lazy {
        PriceStyle(
            unavailable = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.DOLLAR),

            available = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_LABEL),
        )
    }

    val ratingStyle: RatingStyle by lazy {
        RatingStyle(styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.SECONDARY_TINT))
    }

    /**
     * Every field comes from EmptyListingStyle's constructor defaults.
     */
    val emptyStyle: EmptyListingStyle by lazy {
        EmptyListingStyle()
    }

    val listItem: ListItemStyle by lazy {
        ListItemStyle(
            headline = styleOf(TextStyleToken.HEADING_2XS, ColorToken.TINT),
            bodyPlain = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            padding = Padding(8, 8, 8, 8)
        )
    }

    /**
     * The inner size plus 4 of iconPadding on each side comes to 36 by 44 (28+8, 36+8). That still
     * fits inside the 56 by 56 outer size. Keep the three values in step if one of them changes.
     */
    val iconBadge: ItemStyle by lazy {
        ItemStyle(
            background = j_2.w(ColorToken.SECONDARY_TINT),
            outerSize = Size(56, 56),
            icon = ImageSource.FileImage(MiscHelpers.tabReservationsKey),
            fillColor = j_2.w(ColorToken.BACKGROUND),
            iconPadding = Padding(4, 4, 4, 4),
            innerSize = Size(28, 36)
        )
    }

    /**
     * The inner size plus 4 of padding on each side comes to 28 by 28 (20+8). That fits inside the
     * 36 by 36 outer size.
     */
    private val cardStyle: ItemStyle by lazy {
        ItemStyle(
            background = j_2.w(ColorToken.SECONDARY_TINT),
            outerSize = Size(36, 36),
            icon = ImageSource.SystemImage(18, fontOf(TextStyleToken.BODY_XS_DEFAULT)),
            fillColor = j_2.w(ColorToken.BACKGROUND),
            iconPadding = Padding(4, 4, 4, 4),
            innerSize = Size(20, 20)
        )
    }

    val shortLabel: Style by lazy {
        Style(
            padding = Padding(16, 8, 16, 8)
        )
    }

    private val overlayStyle: OverlayStyle by lazy {
        // The same translucent colour is used for both variants.
        val scrim = Color.withAlpha(0.75f)
        OverlayStyle(ThemedColor(scrim, scrim))
    }

    private val alertBox: CardStyle by lazy {
        CardStyle(
            iconPadding = Padding(20, 14),
            button = Restaurant.current().theme().components().iconButton(ButtonShape.CIRCLE_SMALL),
            padding = Padding.symmetric(horizontal = 8)
        )
    }

    private val insetStyle: SubcomposeStyle by lazy {
        val titleStyle = styleOf(
            TextStyleToken.HEADING_3XS,
            ColorToken.PRIMARY_LABEL
        )
        val border = Shape.Style(1, j_2.w(ColorToken.TINT), PxRadius(0), 3)
        val icon = ImageProperties2(
            source = ImageSource.SystemImage(36),
            outerSize = Size(44, 44),
            fillColor = j_2.w(ColorToken.TINT),
            radius = 56
        )
        SubcomposeStyle(
            style = titleStyle,
            style2 = SubcomposeStyle.PlaceholderStyle(
                style = border, icon = icon
            )
        )
    }

    private val iconTint: TintStyle by lazy {
        TintStyle(tint = j_2.w(ColorToken.TINT))
    }

    private val tagStyle: TextFieldStyle3 by lazy {
        TextFieldStyle3(
            title = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            subtitle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL
            )
        )
    }

    private val bannerStyle: TextFieldStyle2 by lazy {
        val tint = j_2.w(ColorToken.BACKGROUND_TERTIARY)
        TextFieldStyle2(
            background = tint,
            unselectedValueFont = fontOf(TextStyleToken.BODY_BOLD),
            iconSize = Size(24, 24),
            valueStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.PRIMARY_LABEL,
            ),
            placeholderStyle = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            underline = Shape.Style(1, j_2.w(ColorToken.TRANSPARENT), PxRadius(44), 1),
            padding = Padding(12, 12, 12, 12)
        )
    }

    private val linkStyle: LinkTextStyle by lazy {
        LinkTextStyle(
            button = j_2.B(ButtonToken.LINK),
            text = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            )
        )
    }

    private val actionStyle: DetailSectionStyle by lazy {
        DetailSectionStyle(
            headlineStyle = styleOf(TextStyleToken.HEADING_3XS, ColorToken.PRIMARY_LABEL),
            bodyPlainStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.PRIMARY_LABEL
            ),
            bodyStrongStyle = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.PRIMARY_LABEL
            ),
            secondaryStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            secondaryStrongStyle = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.SECONDARY_LABEL
            ),
        )
    }

    private val statusRowStyle: StatusRowStyle by lazy {
        StatusRowStyle(
            style = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.TEXT_ON_COLORED_BACKGROUND),
            yes = j_2.w(ColorToken.SUCCESS),
            no = j_2.w(ColorToken.UNAVAILABLE),
            button = Restaurant.current().theme().components().iconButton(
                ButtonShape.NO_BACKGROUND_MEDIUM_ON_COLOR
            )
        )
    }

    val noteStyle: NoteStyle by lazy {
        NoteStyle(styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL))
    }

    /**
     * No explicit type, so the property's public type is inferred from the initialiser. Replacing
     * SupportCardStyle here changes the type every caller sees.
     */
    val dualButton by lazy {
        SupportCardStyle(
            size = j_2.A(AvatarSize.MEDIUM),
            titleStyle = styleOf(
                TextStyleToken.HEADING_S,
                ColorToken.PRIMARY_LABEL
            ),
            messageStyle = styleOf(
                TextStyleToken.BODY_S_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            icon = ImageSource.SystemImage(10)
        )
    }

    /**
     * Reading this property also builds headlineStyle, because headlineStyle is read below.
     */
    val promoCard: PromoCardStyle by lazy {
        // Every text style in the card, including the recoloured secondary and smallText, is built
        // from this one token.
        val color = ColorToken.TEXT_ON_COLORED_BACKGROUND
        val background = j_2.w(color)
        val icon = ImageSource.SystemImage(10)
        // Reuses the headline layout, recoloured for the coloured background.
        val value = headlineStyle
        // Compared with headlineStyle, the headline font is BODY_L_STRONG and it is limited to one
        // line instead of two. bottomSpacing is 12 instead of 4. spacing stays at 4 through
        // value.spacing.
        val headline = HeadlineStyle(
            headline = styleOf(TextStyleToken.BODY_L_STRONG, color),
            headlineMaxLines = 1,
            secondary = TextStyle.withColor(value.secondary, j_2.w(color)),
            smallText = TextStyle.withColor(value.smallText, j_2.w(color)),
            spacing = value.spacing,
            bottomSpacing = 12
        )
        PromoCardStyle(
            background = background,
            icon = icon,
            headline = headline,
            title = styleOf(TextStyleToken.HEADING_S, color),
            body = styleOf(TextStyleToken.BODY_S_DEFAULT, color),
            caption = styleOf(TextStyleToken.BODY_XS_STRONG, color)
        )
    }

    /**
     * No explicit type, so the public type is inferred from StepStyle's constructor. Changing the
     * initialiser changes what callers see.
     */
    val stepStyle by lazy {
        StepStyle(
            size = j_2.A(AvatarSize.MEDIUM),
            bodyStrong = styleOf(
                TextStyleToken.BODY_L_STRONG,
                ColorToken.PRIMARY_LABEL
            ),
            bodyPlain = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
            caption = styleOf(
                TextStyleToken.BODY_M_DEFAULT,
                ColorToken.SECONDARY_LABEL
            ),
        )
    }

    /**
     * Both variants start from the SECONDARY_SMALL button token. Each overrides only the normal
     * text colour and the shape's style colour, so other text states and shape fields keep the
     * token's values.
     */
    val toggleStyle: ToggleStyle by lazy {
        val token = ButtonToken.SECONDARY_SMALL
        val base = j_2.B(token)
        val color = ColorToken.PRIMARY_LABEL
        // Text colour and border colour are set from the same token, so the selected toggle's
        // label and outline stay matched.
        val selected = base.copy(
            textColors = base.textColors.copy(normal = j_2.w(color)),
            shape = base.shape.copy(style = base.shape.style.copy(color = j_2.w(color)))
        )
        // A second lookup of the same token, so the error variant starts from the token itself and
        // not from the already recoloured selected variant.
        val errorBase = j_2.B(token)
        val errorColor = ColorToken.ALERT
        // Text and border both take ALERT, so a toggle in the error state shows the error colour
        // on its label and its outline together.
        val error = errorBase.copy(
            textColors = errorBase.textColors.copy(normal = j_2.w(errorColor)),
            shape = errorBase.shape.copy(style = errorBase.shape.style.copy(color = j_2.w(errorColor)))
        )
        ToggleStyle(
            selected = selected,
            error = error,
            label = ToggleStyle.Label(styleOf(TextStyleToken.BODY_M_DEFAULT, color))
        )
    }

    val selectStyle: SelectStyle by lazy {
        SelectStyle(styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL))
    }

    val footerStyle: TitleBodyStyle by lazy {
        TitleBodyStyle(
            placeholderStyle = styleOf(
                TextStyleToken.BODY_L_STRONG,
                ColorToken.TEXT_ON_COLORED_BACKGROUND
            ),
            valueStyle = styleOf(
                TextStyleToken.HEADING_M,
                ColorToken.TEXT_ON_COLORED_BACKGROUND
            ),
            tint = j_2.w(ColorToken.AVAILABLE),
            padding = Padding(12, 12, 12, 12),
        )
    }

    val subtitleStyle: SectionStyle by lazy {
        SectionStyle(
            headline = styleOf(TextStyleToken.HEADING_2XS, ColorToken.PRIMARY_LABEL),
            bodyPlain = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            bodyStrong = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
        )
    }

    val chipStyle: IconStyle by lazy {
        IconStyle(
            strong = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            secondary = styleOf(TextStyleToken.BODY_XS_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

    val progressStyle: TextIconStyle by lazy {
        TextIconStyle(
            text = styleOf(
                TextStyleToken.BODY_S_STRONG,
                ColorToken.TINT
            ),
            icon = ImageSource.SystemImage(10, fontOf(TextStyleToken.BODY_S_STRONG))
        )
    }

    val infoRowStyle: InfoRowStyle by lazy {
        InfoRowStyle(
            label = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.SECONDARY_LABEL),
            tiny = styleOf(TextStyleToken.BODY_XXS_DEFAULT, ColorToken.SECONDARY_LABEL),
            title = styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL),
            body = styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            footnote = styleOf(TextStyleToken.BODY_XXS_DEFAULT, ColorToken.SECONDARY_LABEL),
            tint = j_2.w(ColorToken.TINT),
            icon = ImageSource.SystemImage(4),
            iconTint = j_2.w(ColorToken.TEXT_ON_COLORED_BACKGROUND)
        )
    }

    private val availabilityStyle: AvailabilityStyle by lazy {
        AvailabilityStyle(
            title = styleOf(TextStyleToken.HEADING_2XS, ColorToken.PRIMARY_LABEL),
            label = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.SECONDARY_LABEL),
            body = styleOf(TextStyleToken.BODY_S_DEFAULT, ColorToken.PRIMARY_LABEL),
            strongBody = styleOf(TextStyleToken.BODY_S_STRONG, ColorToken.PRIMARY_LABEL),
            unavailable = j_2.w(ColorToken.UNAVAILABLE),
            promotion = j_2.w(ColorToken.PROMOTION),
            available = j_2.w(ColorToken.AVAILABLE)
        )
    }

    val categoryStyle: CategoryStyle by lazy {
        CategoryStyle(
            spacing = 4,
            button = j_2.B(ButtonToken.PRIMARY_CATEGORY),
            text = styleOf(TextStyleToken.BODY_XXS_DEFAULT, ColorToken.PRIMARY_LABEL)
        )
    }

}
