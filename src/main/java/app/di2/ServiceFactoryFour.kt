/*
 * Builds a new SpinnerStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.SpinnerStyleMapper

val ServiceFactoryFour: (fr.d_2, cr.a_2) -> SpinnerStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    SpinnerStyleMapper()
}
