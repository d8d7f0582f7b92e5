/*
 * Builds card styles for link tokens from two button styles produced by
 * ButtonToken.toButtonStyle(): one for the card's button and one for its label. The two primary
 * links differ only in which category button they use, and both use 4 on every padding side. The
 * section link also takes its background from the injected theme.
 */
package app.style

import app.style2.Padding
import app.style2.Styles
import app.style2.toState
import app.textfield.CardStyle
import app.theme.LinkStyleProvider
import app.theme.ThemeStyles
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.roundedrect.ButtonToken
import ui.roundedrect.LinkToken

class LinkStyleMapper : KoinComponent, LinkStyleProvider {
    /**
     * Resolved lazily through Koin on first access. Only the SECTION_LINK branch reads it, so only
     * that token needs ThemeStyles registered in Koin.
     */
    private val theme: ThemeStyles by inject()

    override fun getLinkStyle(token: LinkToken): CardStyle = when (token) {
        LinkToken.PRIMARY_SMALL_LINK -> CardStyle(
          padding = Padding(4, 4, 4, 4),
          buttonToken = ButtonToken.PRIMARY_CATEGORY.toButtonStyle(),
          buttonLabelToken = ButtonToken.SMALL_LINK.toButtonStyle(),
        )

        LinkToken.PRIMARY_SMALL_LINK_ADDITIONALLY -> CardStyle(
          padding = Padding(4, 4, 4, 4),
          buttonToken = ButtonToken.SECONDARY_CATEGORY.toButtonStyle(),
          buttonLabelToken = ButtonToken.SMALL_LINK.toButtonStyle(),
        )

        LinkToken.SECTION_LINK -> {
          val cover = theme.sectionBackground

          // Section links keep the theme colours but use the default border.
          val newCover = cover.copy(
            borderStyle = Styles.defaultStyle,
          )
          val padding = Padding(8, 4, 8, 4)
          val secondarySmall = ButtonToken.SECONDARY_SMALL.toButtonStyle()
          // Keeps the secondary small button style but resets its border to the default for every
          // state except selected. The selected state keeps the border the original style had.
          CardStyle(
            background = newCover,
            padding = padding,
            buttonToken = secondarySmall.copy(
              borderStyle = Styles.defaultStyle.toState().copy(
                selected = secondarySmall.borderStyle.selected,
              ),
            ),
            buttonLabelToken = ButtonToken.SMALL_LINK.toButtonStyle(),
          )
        }
      }
}
