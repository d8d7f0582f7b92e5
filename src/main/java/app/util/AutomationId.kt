package app.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Tags the element with id so UI tests and automation can find it. */
fun Modifier.automationId(id: String): Modifier = testTag(id)
