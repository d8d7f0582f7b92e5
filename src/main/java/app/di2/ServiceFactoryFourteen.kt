/*
 * Builds a new TagStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.TagStyleMapper

val ServiceFactoryFourteen: (fr.d_2, cr.a_2) -> TagStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    TagStyleMapper()
}
