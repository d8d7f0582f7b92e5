/*
 * Header content: optional title and body plus a required badge tone.
 */
package app.textfield

import ui.roundedrect.BadgeTone

data class HeaderProperties3 (val title: String? = null, val body: String? = null, val  token: BadgeTone)
