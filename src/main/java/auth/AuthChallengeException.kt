package auth

import pi.AuthChallenge

/**
 * A sign-in that has to answer [challenge] (with [session]) before tokens are issued; [description]
 * is the server's message for it.
 */
class AuthChallengeException(
    val challenge: AuthChallenge,
    val session: String,
    val params: Map<String, String>? = null,
    val description: String? = null,
) : Exception("Auth challenge $challenge")
