/*
 * Builds a new BadgeStyleProvider on each call; scope and parameters are not read.
 */
package app.di2

import app.style.BadgeStyleProvider

val ServiceFactoryThirteen: (fr.d_2, cr.a_2) -> BadgeStyleProvider = { ksc: fr.d_2, p: cr.a_2 ->
    BadgeStyleProvider()
}
