package di.settings

/** Names of the two Settings stores. */
enum class SettingsQualifier { ENCRYPTED_SETTINGS, SETTINGS }
