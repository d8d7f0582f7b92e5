/*
 * Suspend fetch that calls getAllRestaurants on the given repository scope and returns its
 * ApiResponse, typed with ServerError, unchanged.
 */
package app.model

import api.RepositoryScope
import api.ApiResponse
import app.domain.Restaurant
import errors.ServerError

object RestaurantsFetchLambda : suspend (RepositoryScope) -> ApiResponse<List<Restaurant>, ServerError> {
    override suspend operator fun invoke(scope: RepositoryScope): ApiResponse<List<Restaurant>, ServerError> {
        return scope.restaurants.getAllRestaurants()
    }
}
