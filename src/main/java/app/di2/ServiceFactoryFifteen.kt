/*
 * Builds a new ButtonStyleProvider on each call; scope and parameters are not read.
 */
package app.di2

import app.style.ButtonStyleProvider

val ServiceFactoryFifteen: (fr.d_2, cr.a_2) -> ButtonStyleProvider = { ksc: fr.d_2, p: cr.a_2 ->
    ButtonStyleProvider()
}
