package app.di2

/** Koin qualifiers of the two auth view models: sign in and registration. */
enum class AuthQualifier { USER_LOGIN, USER_REGISTRATION }
