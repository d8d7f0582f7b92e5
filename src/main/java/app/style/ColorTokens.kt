/*
 * Supplies a ThemeColor for each ColorToken by matching on the token's ordinal and building it
 * from fixed Color constants held in the companion object. A ThemeColor is built from one or two
 * Colors, and some entries fade a pair with copy(alpha). One entry looks up another token through
 * the same method and fades both of its colors. The mapping keys on position, not on enum names,
 * so inserting, removing or reordering ColorToken entries shifts every later color.
 */
package app.style

import app.color.Color
import app.color.ThemeColor
import app.theme.ColorProvider
import ui.roundedrect.ColorToken

class ColorTokens : ColorProvider {

    /**
     * The palette is created once with the companion object and shared by every ColorTokens
     * instance. Several constants are reused across many branches.
     */
    companion object {

        val colorCrimson = Color(0xFEFEFEL)

        val colorOrange = Color(0xFF9500L)
        val colorOrangeDark = Color(0xFF9503L)

        val colorPeach = Color(0xFFAF40L)
        val colorDeepRed = Color(0xBF7002L)

        val colorCream = Color(0xFFE5BFL)
        val colorNavy = Color(0x402501L)

        val colorCoral = Color(0xFF3B30L)
        val colorTangerine = Color(0xFF453AL)

        val colorAmber = Color(0xFFCECBL)
        val colorSlate = Color(0x40110FL)

        val colorGold = Color(0xFFCC00L)
        val colorSand = Color(0xFFD60AL)

        val colorRose = Color(0xF8EBB8L)
        val colorBlush = Color(0xF8EEBBL)

        val colorInk = Color(0x007AFFL)
        val colorTeal = Color(0x0A84FFL)

        val colorMint = Color(0x34C759L)
        val colorSage = Color(0x30D158L)

        val colorSky = Color(0xCCF1D5L)
        val colorIce = Color(0x0C3416L)

        val colorLavender = Color(0x5856D6L)

        val colorWhiteSmoke = Color(0xFF95C020L)

        init {
            // Color instance that is created but not kept
            Color(0xFFE1BB52L)
        }

        val colorWhite = Color(0xFF999999L)
        val colorBlack = Color(0x1C1C1EL)
        val colorTransparentBlack = Color(0x2C2C2EFFL)
        val colorGrey = Color(0x89898EL)
        val colorSilver = Color(0xF3F2FBL)
        val colorPearl = Color(0xF2F1F6L)
        val colorMist = Color(0xF2F2F7L)
        val colorFog = Color(0xFCCD01L)
    }

    /**
     * Each call builds a new ThemeColor. Ordinals 0 through 33 have branches, and any higher
     * ordinal reaches the else branch and throws NoWhenBranchMatchedException.
     */
    override fun mapColorToken(token: ColorToken): ThemeColor {
        // Branches follow the declaration order of ColorToken
        return when (token.ordinal) {
            // Two-color entries pass the light color first and the dark color second, the same
            // order the ordinal 33 branch uses when it rebuilds from primary.light and
            // primary.dark.
            0 -> ThemeColor(colorMint, colorSage)
            1 -> ThemeColor(colorInk, colorTeal)
            2 -> ThemeColor(colorGold, colorSand)
            3 -> ThemeColor(colorCoral, colorTangerine)
            4 -> ThemeColor(colorOrange, colorOrangeDark)
            5 -> ThemeColor(colorLavender, Color.White)
            6 -> ThemeColor(colorCream, colorNavy)
            7 -> ThemeColor(colorPeach, colorDeepRed)
            8 -> ThemeColor(Color.White, Color.Black)
            9 -> ThemeColor(colorSky, colorIce)
            10 -> ThemeColor(colorAmber, colorSlate)
            // Ordinal 11 repeats ordinal 9's pair, 13 repeats 10 and 14 repeats 6. Each is its own
            // branch, so changing one leaves its twin as it was.
            11 -> ThemeColor(colorSky, colorIce)
            12 -> ThemeColor(colorRose, colorBlush)
            13 -> ThemeColor(colorAmber, colorSlate)
            14 -> ThemeColor(colorCream, colorNavy)
            15 -> ThemeColor(colorWhiteSmoke)
            16 -> ThemeColor(colorLavender)
            17 -> ThemeColor(colorWhite)
            18 -> ThemeColor(Color.Black, Color.White)
            19 -> ThemeColor(colorGrey, colorSilver)
            20 -> ThemeColor(Color.White)
            21 -> ThemeColor(Color.Black)
            22 -> ThemeColor(colorCrimson, Color.Black)
            23 -> ThemeColor(colorPearl, Color.Black)
            24 -> ThemeColor(colorCrimson, colorBlack)
            25 -> ThemeColor(colorMist, colorBlack)
            26 -> ThemeColor(colorCrimson, colorTransparentBlack)
            27 -> ThemeColor(colorFog)
            // These are the 4 and 1 pairs at 40% alpha. For example, an alpha of 1.0 becomes 0.4.
            28 -> ThemeColor(colorOrange.copy(alpha = 0.4f), colorOrangeDark.copy(alpha = 0.4f))
            29 -> ThemeColor(colorInk.copy(alpha = 0.4f), colorTeal.copy(alpha = 0.4f))
            30 -> ThemeColor(colorGrey)
            // Fades the coral and tangerine pair of ordinal 3 to 40%. Ordinal 30 between the faded
            // entries stays opaque grey.
            31 -> ThemeColor(colorCoral.copy(alpha = 0.4f), colorTangerine.copy(alpha = 0.4f))
            32 -> ThemeColor(Color.Transparent)
            // Resolves PRIMARY_LABEL through this same method, then copies its light and dark
            // colors at alpha 0.06. Any change to PRIMARY_LABEL's branch therefore carries into
            // this one.
            33 -> {
                val primary = mapColorToken(ColorToken.PRIMARY_LABEL)
                ThemeColor(primary.light.copy(alpha = 0.06f), primary.dark.copy(alpha = 0.06f))
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
