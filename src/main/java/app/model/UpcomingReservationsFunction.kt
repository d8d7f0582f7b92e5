/*
 * Fetches reservations for the future time period through the given repository scope.
 */
package app.model

import api.RepositoryScope
import app.domain.ModelData
import api.TimePeriod

class UpcomingReservationsFunction {
    suspend operator fun invoke(scope: RepositoryScope, modelData: ModelData) =
        scope.reservations.reservations(TimePeriod.FUTURE)

}
