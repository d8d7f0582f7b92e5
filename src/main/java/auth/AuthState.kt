package auth

import app.domain.Role

/** The signed-in user's role and, when known, the count of pending items. */
data class AuthState(val role: Role?, val pendingCount: Int? = null)
