/*
 * Sends a Request through the request repository of the scope the model helper holds at call time,
 * since scopeFlow.value is read on every call.
 */
package app.model

import api.RepositoryScope
import app.domain.ModelData
import app.request.Request
import auth.AccessTokenClaims
import errors.ServerError
import helper.ModelHelper

class OffersModel(
    private val modelHelper: ModelHelper<ModelData, AccessTokenClaims, RepositoryScope, ServerError>
) {
    suspend fun execute(request: Request) =
        modelHelper.scopeFlow.value.requestRepository().send(request)
}
