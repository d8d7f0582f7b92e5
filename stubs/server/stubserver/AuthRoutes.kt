// Stand-in for the app's backend (not part of the app): sign-in, tokens and the signed-in user's
// endpoints of the stub server (what api/AuthenticationApiImpl.kt and api/UsersApiImpl2.kt call).
package stubserver

import api.UsersApi
import app.domain.Referral
import app.domain.Role
import app.domain.UsageInfo
import app.domain.User
import kotlinx.datetime.Clock
import pi.AuthChallenge
import pi.ChallengeResponse
import pi.RespondToAuthChallenge
import pi.SignInResponse
import pi.Tokens
import java.util.Base64
import java.util.UUID

private val emailRegex = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

/** Shortest password accepted at registration, new-password challenge and reset. */
const val MIN_PASSWORD_LENGTH = 8

/** The temporary password that asks for a new one at sign-in (as the offline mock does). */
const val TEMPORARY_PASSWORD = "changeme"

private fun unauthorized(message: String) = ApiError(401, null, "Unauthorized", message)

/** The account of a valid, current access token; 401 when it is missing, expired, foreign or outdated. */
fun StubServer.requireAccount(call: Call): Account {
    val token = call.bearer() ?: throw unauthorized("An access token is required.")
    val claims = jwt.verify(token)?.takeIf { !it.isRefresh } ?: throw unauthorized("The access token is invalid or expired.")
    val account = store.accountById(claims.userId) ?: throw unauthorized("The user no longer exists.")
    if (claims.counter != account.tokenVersion) throw unauthorized("The session has ended.")
    return account
}

/** Endpoints where a token is optional: none gives null, a bad one is still a 401. */
fun StubServer.optionalAccount(call: Call): Account? = if (call.bearer() == null) null else requireAccount(call)

fun StubServer.tokensFor(account: Account): Tokens {
    val now = Clock.System.now()
    val id = account.user.id!!
    val role = account.user.role ?: Role.USER
    return Tokens(
        accessToken = jwt.accessToken(id, account.tokenVersion, role, now + accessTokenLifetime),
        refreshToken = jwt.refreshToken(id, account.tokenVersion, role, now + refreshTokenLifetime),
    )
}

private fun StubServer.signedIn(account: Account) = ok(SignInResponse.serializer(), SignInResponse(tokens = tokensFor(account)))

private fun StubServer.challenge(account: Account, challenge: AuthChallenge, message: String): Response {
    val session = UUID.randomUUID().toString()
    store.sessions[session] = PendingChallenge(account.user.email!!, challenge)
    return ok(
        SignInResponse.serializer(),
        SignInResponse(challenge = challenge, session = session, message = message, challengeParameters = mapOf("email" to account.user.email!!)),
    )
}

private fun checkPassword(password: String?) {
    if (password == null || password.length < MIN_PASSWORD_LENGTH) {
        throw ApiError(400, "VALIDATION_ERROR", "Invalid password", "The password needs at least $MIN_PASSWORD_LENGTH characters.", listOf("INVALID_PASSWORD"))
    }
}

/** POST /auth/refresh with "Bearer <refresh token>" -> Tokens. */
fun StubServer.refresh(call: Call): Response {
    val token = call.bearer() ?: throw unauthorized("A refresh token is required.")
    val claims = jwt.verify(token)?.takeIf { it.isRefresh } ?: throw unauthorized("The refresh token is invalid or expired.")
    val account = store.accountById(claims.userId) ?: throw unauthorized("The user no longer exists.")
    if (claims.counter != account.tokenVersion) throw unauthorized("The session has ended.")
    return ok(Tokens.serializer(), tokensFor(account))
}

/** POST /api/v2/auth/login with "Basic base64(email:password)" -> SignInResponse (tokens or NEW_PASSWORD_REQUIRED). */
fun StubServer.login(call: Call): Response {
    val basic = call.header("Authorization")?.takeIf { it.startsWith("Basic ") }?.removePrefix("Basic ")?.trim()
        ?: throw unauthorized("Basic credentials are required.")
    val decoded = try {
        Base64.getDecoder().decode(basic).toString(Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        throw unauthorized("Malformed credentials.")
    }
    val email = decoded.substringBefore(':')
    val password = decoded.substringAfter(':', "")
    val account = store.accountByEmail(email)
    if (account == null || account.password != password) throw unauthorized("Incorrect e-mail or password.")
    if (password == TEMPORARY_PASSWORD) {
        return challenge(account, AuthChallenge.NewPasswordRequired, "Choose a new password to continue.")
    }
    return signedIn(account)
}

/** POST /api/v2/auth/register?askReferralCode=bool with User {name, email, password, phoneNumber, role} -> SignInResponse. */
fun StubServer.register(call: Call): Response {
    val askReferralCode = call.query["askReferralCode"] == "true"
    val body = call.decode(User.serializer())
    val email = body.email?.trim()
    if (email == null || !emailRegex.matches(email)) {
        throw ApiError(400, "VALIDATION_ERROR", "Invalid e-mail", "The e-mail address is not valid.", listOf("INVALID_EMAIL"))
    }
    checkPassword(body.password)
    if (store.accountByEmail(email) != null) {
        throw ApiError(409, "EMAIL_ALREADY_IN_USE", "E-mail already in use", "An account with this e-mail already exists.")
    }
    val account = store.add(
        User(email = email, name = body.name, phoneNumber = body.phoneNumber, role = Role.USER, firstName = body.firstName, lastName = body.lastName),
        body.password!!,
    )
    if (askReferralCode) {
        return challenge(account, AuthChallenge.AskReferralCode, "Enter a friend's referral code, or leave it empty.")
    }
    return signedIn(account)
}

/** POST /api/v2/auth/respondtoauthchallenge with {challenge, challengeResponse, session} -> SignInResponse. */
fun StubServer.respondToAuthChallenge(call: Call): Response {
    val body = call.decode(RespondToAuthChallenge.serializer())
    val pending = store.sessions[body.session]
    if (pending == null || pending.challenge != body.challenge) {
        throw ApiError(400, "PARAMETER_INVALID", "Invalid session", "The sign-in session is unknown or has expired.")
    }
    val account = store.accountByEmail(pending.email)
        ?: throw ApiError(400, "PARAMETER_INVALID", "Invalid session", "The user no longer exists.")
    when (val answer = body.challengeResponse) {
        is ChallengeResponse.Password -> {
            if (pending.challenge != AuthChallenge.NewPasswordRequired || !answer.email.equals(pending.email, ignoreCase = true)) {
                throw ApiError(400, "PARAMETER_INVALID", "Invalid answer", "The answer does not fit the challenge.")
            }
            checkPassword(answer.password)
            account.password = answer.password
            account.tokenVersion++
        }
        is ChallengeResponse.Totp -> when (pending.challenge) {
            AuthChallenge.AskReferralCode -> {
                val code = answer.code?.trim().orEmpty()
                if (code.isNotEmpty() && store.accounts.none { it !== account && it.referralCode == code }) {
                    throw ApiError(400, "INVALID_REFERRAL_CODE", "Invalid referral code", "No user has this referral code.")
                }
            }
            AuthChallenge.VerifyEmail -> if (answer.code != store.verificationCode) {
                throw ApiError(400, "INCORRECT_VERIFICATION_CODE", "Incorrect code", "The verification code is not correct.")
            }
            AuthChallenge.NewPasswordRequired ->
                throw ApiError(400, "PARAMETER_INVALID", "Invalid answer", "The answer does not fit the challenge.")
        }
    }
    store.sessions.remove(body.session)
    return signedIn(account)
}

/** GET /user -> User. */
fun StubServer.getUser(call: Call): Response = ok(User.serializer(), store.userView(requireAccount(call)))

/** PATCH /user with UsageInfo -> empty. */
fun StubServer.updateUsageInfo(call: Call): Response {
    val account = requireAccount(call)
    val usageInfo = call.decode(UsageInfo.serializer())
    account.user = account.user.copy(usageInfo = usageInfo)
    return empty()
}

/** DELETE /user with {reason, comment} -> empty; the account, its reservations and device tokens go. */
fun StubServer.deleteUser(call: Call): Response {
    val account = requireAccount(call)
    val deletion = call.decode(UsersApi.UserDeletion.serializer())
    println("stubserver: user ${account.user.id} deleted (${deletion.reason}${deletion.comment?.let { ": $it" } ?: ""})")
    store.accounts.remove(account)
    store.reservations.removeAll { it.user?.id == account.user.id }
    store.deviceTokens.values.removeAll { it.first == account.user.id }
    return empty()
}

/** GET /user/referral -> Referral. */
fun StubServer.referral(call: Call): Response {
    val code = requireAccount(call).referralCode
    return ok(
        Referral.serializer(),
        Referral(
            code = code,
            userText = "Get 1 month free for every friend you refer",
            friendText = "Get 1 month free when you sign up with a friend's code",
            shareText = "Get 1 month free when you sign up with my code: $code",
            howItWorks = listOf("Share your code with friends", "They sign up with your code", "You both get 1 month free"),
            disclaimer = "You receive 1 month free for every friend that signs up with your code.",
        ),
    )
}

/** GET /user/ephemeral-key?api_version= -> the raw Stripe ephemeral-key JSON of the user's customer. */
fun StubServer.ephemeralKey(call: Call): Response {
    val account = requireAccount(call)
    if (call.query["api_version"].isNullOrBlank()) {
        throw ApiError(400, "PARAMETER_MISSING", "Bad Request", "api_version is required.")
    }
    // The key is built locally from the user's id rather than created through Stripe's API, as a
    // real backend must do for Stripe's SDK to use it, so Stripe's servers would reject it. Its
    // expiry is always one hour after its creation time.
    val created = Clock.System.now().epochSeconds
    val body = """{"id":"ephkey_stub_${account.user.id}","object":"ephemeral_key","associated_objects":[{"type":"customer","id":"cus_stub_${account.user.id}"}],"created":$created,"expires":${created + 3600},"livemode":false,"secret":"ek_test_stub_${account.user.id}"}"""
    return Response(200, body.toByteArray())
}

/** POST /user/forgot-password?email= (no token) -> empty; the code to type is Store.verificationCode. */
fun StubServer.forgotPassword(call: Call): Response {
    val email = call.query["email"]?.trim()
    if (email.isNullOrEmpty()) throw ApiError(400, "PARAMETER_MISSING", "Bad Request", "email is required.")
    val account = store.accountByEmail(email) ?: throw ApiError(404, null, "Not Found", "No user has this e-mail.")
    store.resetRequests += account.user.email!!.lowercase()
    println("stubserver: password-reset code for $email is ${store.verificationCode}")
    return empty()
}

/** POST /user/reset-password with {email, password, verificationCode} (no token) -> empty. */
fun StubServer.resetPassword(call: Call): Response {
    val data = call.decode(UsersApi.ResetPasswordData.serializer())
    val account = store.accountByEmail(data.email) ?: throw ApiError(404, null, "Not Found", "No user has this e-mail.")
    if (account.user.email!!.lowercase() !in store.resetRequests) {
        throw ApiError(400, "VERIFICATION_CODE_EXPIRED", "Code expired", "Request a new verification code.")
    }
    if (data.verificationCode.trim() != store.verificationCode) {
        throw ApiError(400, "INCORRECT_VERIFICATION_CODE", "Incorrect code", "The verification code is not correct.")
    }
    checkPassword(data.password)
    account.password = data.password
    account.tokenVersion++
    store.resetRequests -= account.user.email!!.lowercase()
    return empty()
}

/** POST /user/profile-image, multipart part "profile_picture" -> empty with the image URL in Location. */
fun StubServer.uploadProfileImage(call: Call): Response {
    val account = requireAccount(call)
    val image = firstPart(call) ?: throw ApiError(400, "FIELD_MISSING", "Bad Request", "The image part is missing or empty.")
    val name = "avatar-${account.user.id}-${store.images.size + 1}.png"
    store.images[name] = image
    val url = "http://${call.header("Host") ?: endpoint}/images/$name"
    account.user = account.user.copy(avatarUrl = url)
    return empty(headers = mapOf("Location" to url))
}

/** GET /images/{name}: an uploaded profile image. */
fun StubServer.image(name: String): Response {
    val bytes = store.images[name] ?: throw ApiError(404, null, "Not Found", "No such image.")
    return Response(200, bytes, "image/png")
}

/** HEAD /users/{email} (no token): 200 when a user has this e-mail, else 404. */
fun StubServer.userExists(email: String): Response =
    if (store.accountByEmail(email) != null) empty() else throw ApiError(404, null, "Not Found")

/** The bytes of the first part of a multipart/form-data body. */
private fun firstPart(call: Call): ByteArray? {
    val body = call.body
    // The app's upload names no boundary in its Content-Type: then the body's first line gives it.
    val boundary = call.header("Content-Type")?.split(';')?.map { it.trim() }
        ?.firstOrNull { it.startsWith("boundary=") }?.removePrefix("boundary=")?.trim('"')
        ?: body.toString(Charsets.ISO_8859_1).substringBefore("\r\n").takeIf { it.startsWith("--") }?.removePrefix("--")
        ?: return null
    val delimiter = "--$boundary".toByteArray()
    val start = indexOf(body, delimiter, 0).takeIf { it >= 0 } ?: return null
    val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), start).takeIf { it >= 0 } ?: return null
    val contentStart = headersEnd + 4
    val end = indexOf(body, "\r\n--$boundary".toByteArray(), contentStart).takeIf { it >= 0 } ?: return null
    return body.copyOfRange(contentStart, end).takeIf { it.isNotEmpty() }
}

private fun indexOf(haystack: ByteArray, needle: ByteArray, from: Int): Int {
    outer@ for (i in from..haystack.size - needle.size) {
        for (j in needle.indices) if (haystack[i + j] != needle[j]) continue@outer
        return i
    }
    return -1
}
