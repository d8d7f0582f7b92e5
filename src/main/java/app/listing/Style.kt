/*
 * Padding around the empty-state text; each side is read as dp.
 */
package app.listing

import app.style2.Padding

data class Style(
    val titleAndBodyPadding: Padding
)
