/*
 * Suspend fetch function that ignores its ModelData argument and returns the repository scope's
 * offers() result.
 */
package app.model

import api.RepositoryScope
import app.domain.ModelData

object OffersFetchLambda : suspend (RepositoryScope, ModelData) -> Any? {
    override suspend operator fun invoke(scope: RepositoryScope, modelData: ModelData): Any? {
        return scope.offers.offers()
    }
}
