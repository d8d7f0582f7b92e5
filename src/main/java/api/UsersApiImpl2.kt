/*
 * Implements the user endpoints of UsersApi as HTTP calls through the client held by apiHelper,
 * with URLs built from its baseUrl. Every method runs inside apiHelper.refreshTokens, and most
 * also run inside apiHelper.authenticated, whose token is handed to applyHeaders on the request.
 * Each response becomes an ApiResponse in one of three ways: parseBody with a serializer,
 * toEmptyResult, or a SuccessResult built directly from the status code and a body or header
 * value.
 */
package api

import app.auth2.ApiHelper
import app.auth2.json
import app.auth2.toEmptyResult
import app.auth2.parseBody
import app.domain.Referral
import app.domain.UsageInfo
import app.domain.User
import errors.ServerError
import io.ktor.client.request.delete
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.append
import io.ktor.client.request.get
import io.ktor.client.request.head
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.content.TextContent
import kotlinx.serialization.json.Json
import app.auth2.json

class UsersApiImpl2(internal val apiHelper: ApiHelper) : UsersApi {
	/**
	 * getUserByEmail is the only call that uses usersUrl; the other requests built here go to
	 * userUrl or one of its subpaths.
	 */
	private val usersUrl = apiHelper.baseUrl + "/users"
	internal val userUrl = apiHelper.baseUrl + "/user"
	
	override suspend fun getUser(): ApiResponse<User, ServerError> =
		apiHelper.refreshTokens {
			// This is the only call that passes the "user" argument to authenticated; the second
			// lambda parameter is ignored here, as it is in every other call.
			apiHelper.authenticated("user") { token, _ ->
				apiHelper.client.get {
					url(userUrl)
					apiHelper.applyHeaders(this, token)
				}.parseBody(User.serializer())
			}
		}
	
	override suspend fun getReferral(): ApiResponse<Referral, ServerError> =
		apiHelper.refreshTokens {
			apiHelper.authenticated { token, _ ->
				apiHelper.client.get {
					url("$userUrl/referral")
					apiHelper.applyHeaders(this, token)
				}.parseBody(Referral.serializer())
			}
		}
	
	override suspend fun getUserByEmail(email: String): ApiResponse<Unit, ServerError> =
		apiHelper.refreshTokens {
			// allowAnonymous lets this run without a token, and the HEAD request sets no auth
			// headers, so toEmptyResult works from the status alone.
			apiHelper.authenticated(allowAnonymous = true) { _, _ ->
				apiHelper.client.head {
					url("$usersUrl/$email")
				}.toEmptyResult()
			}
		}
	
	override suspend fun ephemeralKey(
		apiVersion: String,
	): ApiResponse<String, ServerError> =
		apiHelper.refreshTokens {
			apiHelper.authenticated { token, _ ->
				val response = apiHelper.client.get {
					url("$userUrl/ephemeral-key")
					parameter("api_version", apiVersion)
					apiHelper.applyHeaders(this, token)
				}
				// Passes on the status code together with the raw body text
				SuccessResult(response.status.value, response.bodyAsText())
			}
		}
	
	override suspend fun resetPassword(data: UsersApi.ResetPasswordData): ApiResponse<Unit, ServerError> =
		apiHelper.refreshTokens {
			// There is no authenticated wrapper and no applyHeaders, so this request carries no
			// token, and its body is encoded with the default Json instance instead of the
			// imported json.
			apiHelper.client.post {
				url("$userUrl/reset-password")
				setBody(
					TextContent(
						Json.encodeToString(UsersApi.ResetPasswordData.serializer(), data),
						ContentType.Application.Json
					)
				)
			}.toEmptyResult()
		}
	
	override suspend fun updateUsageInfo(id: Int, usageInfo: UsageInfo): ApiResponse<Unit, ServerError> =
		apiHelper.refreshTokens {
			apiHelper.authenticated { auth, _ ->
				apiHelper.client.patch {
					url(userUrl)
					setBody(TextContent(json.encodeToString(UsageInfo.serializer(), usageInfo), ContentType.Application.Json))
					apiHelper.applyHeaders(this, auth)
				}.toEmptyResult()
			}
		}
	
	override suspend fun uploadAvatar(avatar: ByteArray): ApiResponse<String, ServerError> =
		apiHelper.refreshTokens {
			apiHelper.authenticated { auth, _ ->
				apiHelper.client.post {
					url("$userUrl/profile-image")
					// The body holds a single part named profile_picture, declared as a PNG called
					// profile.png. AppendBytesBlock writes the raw avatar bytes into that part,
					// and the boundary is fixed as ProfileImageBoundary.
					setBody(MultiPartFormDataContent(
						formData {
							append(
								"profile_picture",
								Headers.build {
									append(HttpHeaders.ContentType, "image/png")
									append(HttpHeaders.ContentDisposition, "filename=profile.png")
								},
								bodyBuilder = AppendBytesBlock(avatar)
							)
						},
						"ProfileImageBoundary"
					))
					apiHelper.applyHeaders(this, auth)
				}.let {
					// The server answers with the new image location
					SuccessResult(it.status.value, it.headers["Location"].orEmpty())
				}
			}
		}
	
	override suspend fun forgotPassword(email: String): ApiResponse<Unit, ServerError> =
		apiHelper.refreshTokens { ForgotPasswordCoroutine(this, email).invoke() }
	
	override suspend fun deleteUser(userId: Int, body: UsersApi.UserDeletion): ApiResponse<Unit, ServerError> =
		apiHelper.refreshTokens {
			apiHelper.authenticated { auth, _ ->
				apiHelper.client.delete {
					// The DELETE goes to userUrl itself, with the UserDeletion details sent as a
					// JSON body.
					url(userUrl)
					setBody(TextContent(json.encodeToString(UsersApi.UserDeletion.serializer(), body), ContentType.Application.Json))
					apiHelper.applyHeaders(this, auth)
				}.toEmptyResult()
			}
		}
	
}
