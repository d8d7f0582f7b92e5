/*
 * Wraps each restaurant request in apiHelper.refreshTokens and apiHelper.authenticated, then sends
 * a GET or POST to a path under the restaurants base URL with headers built from the supplied
 * token. The response body is decoded with a kotlinx serializer into the result. The calls that
 * name their arguments all pass allowAnonymous = true.
 */
package api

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
import app.auth2.json
import app.auth2.parseBody

class RestaurantsApiImpl(private val apiHelper: ApiHelper) :
    RestaurantsApi {

    /**
     * Computed once at construction, so a later change in what apiHelper.baseUrl returns does
     * not reach this instance.
     */
    private val baseUrl = "${apiHelper.baseUrl}/restaurants"

    override suspend fun getRestaurant(restaurantId: Int) = apiHelper.refreshTokens {
        apiHelper.authenticated(allowAnonymous = true) { token, _ ->
            apiHelper.client.get("$baseUrl/$restaurantId") {
                apiHelper.applyHeaders(this, token)
            }.parseBody(Restaurant.serializer())
        }
    }

    override suspend fun getAllRestaurants(): ApiResponse<List<Restaurant>, ServerError> {
        return apiHelper.refreshTokens {
            // Unlike the other calls, these arguments are positional, so their order must match
            // the parameter list of authenticated.
            apiHelper.authenticated("restaurants", 0, true, true) { token, _ ->
                apiHelper.client.get {
                    url(baseUrl)
                    apiHelper.applyHeaders(this, token)
                }.parseBody(ListSerializer(Restaurant.serializer()))
            }
        }
    }

    override suspend fun searchRestaurants(search: RestaurantsApi.SearchParameters) = apiHelper.refreshTokens {
        apiHelper.authenticated(allowAnonymous = true) { token, _ ->
            apiHelper.client.post {
                url("$baseUrl/search")
                apiHelper.applyHeaders(this, token)
                // The search parameters are encoded with the default Json instance and sent as a
                // TextContent with the JSON content type, so the body is already a string when the
                // client sends it.
                setBody(
                    TextContent(
                        Json.encodeToString(RestaurantsApi.SearchParameters.serializer(), search),
                        ContentType.Application.Json
                    )
                )
            }.parseBody(ListSerializer(Restaurant.serializer()))
        }
    }

    override suspend fun getSuggestions(query: String?): ApiResponse<List<NamedLocation>, ServerError> {
        return apiHelper.refreshTokens {
            apiHelper.authenticated(allowAnonymous = true) { token, _ ->
                apiHelper.client.get("$baseUrl/locations") {
                    apiHelper.applyHeaders(this, token)
                    // Ktor's parameter adds nothing when the value is null, so a null query sends
                    // no query parameter at all.
                    parameter("query", query)
                }.parseBody(ListSerializer(NamedLocation.serializer()))
            }
        }
    }
}
