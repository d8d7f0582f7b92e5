/*
 * Builds a new LinkStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.LinkStyleMapper

val ServiceFactoryTwo: (fr.d_2, cr.a_2) -> LinkStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    LinkStyleMapper()
}
