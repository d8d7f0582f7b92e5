/*
 * A serializable singleton Radius case that has no per-corner values.
 */
package app.style2

import kotlinx.serialization.Serializable

@Serializable
object CapsuleRadius : Radius()
