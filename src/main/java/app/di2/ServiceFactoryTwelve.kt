/*
 * Builds a new ButtonStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.ButtonStyleMapper

val ServiceFactoryTwelve: (fr.d_2, cr.a_2) -> ButtonStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    ButtonStyleMapper()
}
