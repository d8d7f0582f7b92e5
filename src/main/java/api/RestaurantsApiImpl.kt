package api

import config.baseUrl
import app.domain.NamedLocation
import app.domain.Restaurant
import errors.ServerError
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.auth2.ApiHelper
import network.parseResponse
import responses.ApiResponse

class RestaurantsApiImpl(private val apiHelper: ApiHelper<*, *, *, ServerError>) :
    RestaurantsApi {

    /**
     * Computed once at construction, so a later change in what apiHelper.baseUrl() returns does
     * not reach this instance.
     */
    private val baseUrl = "${apiHelper.baseUrl()}/restaurants"

    override suspend fun restaurant(id: Int) = apiHelper.refreshTokens {
        apiHelper.authenticated(faling = true) { token, _ ->
            apiHelper.client.get("$baseUrl/$id") {
                apiHelper.authorize(this, token)
            }.let { parseResponse(it, Restaurant.serializer()) }
        }
    }

    override suspend fun restaurants(): ApiResponse<List<Restaurant>, ServerError> {
        return apiHelper.refreshTokens {
            // Only the full list goes through the cached path, under the "restaurants" key; the
            // other calls here use authenticated instead.
            apiHelper.cachedAuthenticated("restaurants", 0, true, true) { token, _ ->
                apiHelper.client.get {
                    url(baseUrl)
                    apiHelper.authorize(this, token)
                }.let { parseResponse(it, ListSerializer(Restaurant.serializer())) }
            }
        }
    }

    override suspend fun findRestaurants(q: RestaurantsApi.SearchParameters) = apiHelper.refreshTokens {
        apiHelper.authenticated(faling = true) { token, _ ->
            apiHelper.client.post {
                url("$baseUrl/search")
                apiHelper.authorize(this, token)
                // The body is encoded to a JSON string by hand and sent with an explicit JSON
                // content type, so this request does not depend on client-side content
                // negotiation.
                setBody(
                    TextContent(
                        Json.encodeToString(RestaurantsApi.SearchParameters.serializer(), q),
                        ContentType.Application.Json
                    )
                )
            }.let { parseResponse(it, ListSerializer(Restaurant.serializer())) }
        }
    }

    override suspend fun findLocations(query: String): ApiResponse<List<NamedLocation>, ServerError> {
        return apiHelper.refreshTokens {
            apiHelper.authenticated(faling = true) { token, _ ->
                apiHelper.client.get("$baseUrl/locations") {
                    apiHelper.authorize(this, token)
                    // Ktor URL-encodes the value; an empty query is still sent as "query=".
                    parameter("query", query)
                }.let { parseResponse(it, ListSerializer(NamedLocation.serializer())) }
            }
        }
    }
}
