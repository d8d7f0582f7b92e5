/*
 * Builds a new AlertStyleProvider on each call; scope and parameters are not read.
 */
package app.di2

import app.style.AlertStyleProvider

val ServiceFactoryOne: (fr.d_2, cr.a_2) -> AlertStyleProvider = { ksc: fr.d_2, p: cr.a_2 ->
    AlertStyleProvider()
}
