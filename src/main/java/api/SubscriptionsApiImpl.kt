/*
 * Calls the server's subscription endpoints through the shared Ktor client held by apiHelper, as
 * the SubscriptionRepository implementation. Every method follows the same path.
 * apiHelper.refreshTokens wraps apiHelper.authenticated, whose block gets a token. The block
 * builds the request, passes the token to applyHeaders and decodes the reply as a Subscription
 * with parseBody, giving ApiResponse<Subscription, ServerError>. The methods differ only in HTTP
 * verb, path under baseUrl and request body.
 */
package api

import app.auth2.ApiHelper
import app.auth2.json
import app.auth2.parseBody
import app.domain.Offer
import app.domain.Subscription
import app.domain.SubscriptionOrder
import errors.ServerError
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent

class SubscriptionsApiImpl(
    private val apiHelper: ApiHelper
) : SubscriptionRepository {
    /**
     * Computed once at construction from apiHelper.baseUrl. Per-subscription paths append the id,
     * so id abc gives baseUrl/abc/reactivate.
     */
    private val baseUrl = "${apiHelper.baseUrl}/subscriptions"

    override suspend fun subscribe(
        offer: Offer,
        paymentMethodId: String
    ): ApiResponse<Subscription, ServerError> {
        return apiHelper.refreshTokens {
            apiHelper.authenticated { token, _ ->
                val response = apiHelper.client.post {
                    url(baseUrl)
                    // The order is encoded with json into JSON text, and TextContent supplies
                    // the JSON content type for it.
                    setBody(
                        TextContent(
                            json.encodeToString(
                                SubscriptionOrder.serializer(),
                                SubscriptionOrder(offer, paymentMethodId)
                            ),
                            ContentType.Application.Json
                        )
                    )
                    apiHelper.applyHeaders(this, token)
                }
                response.parseBody(Subscription.serializer())
            }
        }
    }

    /**
     * Takes no id: the GET goes to the collection URL itself, and the reply is still decoded as a
     * single Subscription, not a list.
     */
    override suspend fun retrieve(): ApiResponse<Subscription, ServerError> {
        return apiHelper.refreshTokens {
            apiHelper.authenticated { token, _ ->
                val response = apiHelper.client.get {
                    url(baseUrl)
                    apiHelper.applyHeaders(this, token)
                }
                response.parseBody(Subscription.serializer())
            }
        }
    }

    override suspend fun cancel(subscriptionId: String): ApiResponse<Subscription, ServerError> {
        return apiHelper.refreshTokens {
            apiHelper.authenticated { token, _ ->
                val response = apiHelper.client.delete {
                    // The id goes into the path as given, and the DELETE reply is decoded as the
                    // resulting Subscription.
                    url("$baseUrl/$subscriptionId")
                    apiHelper.applyHeaders(this, token)
                }
                response.parseBody(Subscription.serializer())
            }
        }
    }

    override suspend fun reactivate(subscriptionId: String): ApiResponse<Subscription, ServerError> {
        return apiHelper.refreshTokens {
            apiHelper.authenticated { token, _ ->
                val response = apiHelper.client.put {
                    url("$baseUrl/$subscriptionId/reactivate")
                    apiHelper.applyHeaders(this, token)
                }
                response.parseBody(Subscription.serializer())
            }
        }
    }

    override suspend fun updatePaymentMethod(
        subscriptionId: String,
        paymentMethodId: String
    ): ApiResponse<Subscription, ServerError> {
        return apiHelper.refreshTokens {
            apiHelper.authenticated { token, _ ->
                val response = apiHelper.client.put {
                    url("$baseUrl/$subscriptionId/paymentMethod")
                    // Unlike subscribe, the id is not JSON-encoded but sent as the raw body text,
                    // still labelled application/json. An id abc goes out as the bare text abc,
                    // without quotes.
                    setBody(TextContent(paymentMethodId, ContentType.Application.Json))
                    apiHelper.applyHeaders(this, token)
                }
                response.parseBody(Subscription.serializer())
            }
        }
    }

}
