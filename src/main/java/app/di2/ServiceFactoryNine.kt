/*
 * Builds a new ChipStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.ChipStyleMapper

val ServiceFactoryNine: (fr.d_2, cr.a_2) -> ChipStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    ChipStyleMapper()
}
