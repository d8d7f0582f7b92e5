/*
 * A single shared object that makes a navigation argument a string type that accepts null, with no
 * default value set.
 */
package app.mainscreen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Configurer for optional navigation arguments.
 */
object OptionalArgumentConfig : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) = with(navArgument) {
        type = NavType.StringType
        nullable = true
    }
}
