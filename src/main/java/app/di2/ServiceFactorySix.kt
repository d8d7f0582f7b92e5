/*
 * Builds a new ThemeStyles on each call; scope and parameters are not read.
 */
package app.di2

import app.theme.ThemeStyles

val ServiceFactorySix: (fr.d_2, cr.a_2) -> ThemeStyles = { ksc: fr.d_2, p: cr.a_2 ->
    ThemeStyles()
}
