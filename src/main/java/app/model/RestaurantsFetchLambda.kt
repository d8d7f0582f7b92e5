package app.model

import api.RepositoryScope
import app.domain.ModelData

/**
 * Fetches all restaurants. The model data argument is ignored and the result is untyped.
 */
object RestaurantsFetchLambda : suspend (RepositoryScope, ModelData) -> Any? {
    override suspend operator fun invoke(scope: RepositoryScope, modelData: ModelData): Any? {
        return scope.restaurantsApi().getAllRestaurants()
    }
}
