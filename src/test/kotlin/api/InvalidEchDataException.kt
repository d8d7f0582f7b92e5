package android.net.ssl

/**
 * Test-only: a framework class of newer Android releases (absent from Robolectric's android-all 35) that
 * okhttp-android names in a catch clause; without it the JVM cannot load OkHttp's platform, so no request runs.
 */
class InvalidEchDataException(message: String? = null) : java.security.GeneralSecurityException(message)
