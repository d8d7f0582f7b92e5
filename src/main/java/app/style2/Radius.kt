/*
 * A sealed, serializable base whose subclasses can be serialized polymorphically.
 */
package app.style2

import kotlinx.serialization.Serializable

@Serializable
sealed class Radius
