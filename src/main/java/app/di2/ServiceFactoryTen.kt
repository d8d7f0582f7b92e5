/*
 * Builds a new ColorTokens on each call; scope and parameters are not read.
 */
package app.di2

import app.style.ColorTokens

val ServiceFactoryTen: (fr.d_2, cr.a_2) -> ColorTokens = { ksc: fr.d_2, p: cr.a_2 ->
    ColorTokens()
}
