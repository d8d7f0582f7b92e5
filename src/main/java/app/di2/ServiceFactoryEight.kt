/*
 * Builds a new ShapeStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.ShapeStyleMapper

val ServiceFactoryEight: (fr.d_2, cr.a_2) -> ShapeStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    ShapeStyleMapper()
}
