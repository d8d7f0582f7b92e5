/*
 * Builds a new ThemeStyles2 on each call; scope and parameters are not read.
 */
package app.di2

import app.theme.ThemeStyles2

val ServiceFactoryFive: (fr.d_2, cr.a_2) -> ThemeStyles2 = { ksc: fr.d_2, p: cr.a_2 ->
    ThemeStyles2()
}
