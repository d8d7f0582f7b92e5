/*
 * Argument configurer with the same two settings as OptionalArgumentConfig: a string type that
 * accepts null.
 */
package app.mainscreen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object OptionalArgumentConfigAlt : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) = with(navArgument) {
        type = NavType.StringType
        nullable = true
    }
}
