/*
 * Builds a new AvatarStyleMapper on each call; scope and parameters are not read.
 */
package app.di2

import app.style.AvatarStyleMapper

val ServiceFactoryThree: (fr.d_2, cr.a_2) -> AvatarStyleMapper = { ksc: fr.d_2, p: cr.a_2 ->
    AvatarStyleMapper()
}
