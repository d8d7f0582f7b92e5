/*
 * Builds a new ItemStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.ItemStyleMapper

val ServiceFactoryEleven: (fr.d_2, cr.a_2) -> ItemStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    ItemStyleMapper()
}
