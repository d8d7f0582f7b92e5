package account.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A plain card around a row of content (the referral benefit and bullet cards).
 */
@Composable
fun ContentCard(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    Card(modifier) {
        Row(content = content)
    }
}
