/*
 * Registers a JCA provider named AndroidKeyStore whose KeyStore and AES KeyGenerator engines share
 * one map of keys. AesGenerator lets SunJCE create each key and, when it was initialized with a
 * spec, files the key under that spec's alias. Store then answers lookups, alias listings and
 * deletions from the same map. A key is kept only if the parameter-taking engineInit runs before
 * engineGenerateKey.
 */
package testing

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The host's part: Robolectric has no "AndroidKeyStore", which the app's encrypted settings need.
 * This in-memory one keeps the AES keys that a KeyGenParameterSpec names, for the test JVM's lifetime.
 */
object FakeAndroidKeyStore {
    /**
     * It lives in the object rather than in any engine instance, so keys survive stopKoin and
     * app.onCreate restarts for as long as the JVM runs.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, Key>())

    fun install() {
        // Each AppTestRunner construction calls this, so the early return keeps a second provider
        // of the same name from being added.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", 1.0, "in-memory AndroidKeyStore for Robolectric") {
            init {
                // The JCA instantiates these class names by reflection, which is why both engines
                // are public nested classes with no-arg constructors.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias yields null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        /**
         * Only Key objects can be stored, through the other overload; raw key bytes and
         * certificates are refused.
         */
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Lists the aliases from a copy, so later puts or removes do not alter an enumeration
         * already handed out.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        /**
         * Storing and loading do nothing, so KeyStore.load(null) succeeds and nothing is written
         * outside memory.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private val delegate: KeyGenerator = KeyGenerator.getInstance("AES", "SunJCE")
        private var alias: String? = null
        /**
         * The random source is ignored, and the key size defaults to 256 bits.
         */
        override fun engineInit(random: SecureRandom?) = delegate.init(256)
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // A KeyGenParameterSpec, read by reflection: it may come from Robolectric's sandbox class loader.
            alias = params!!.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            // A key size of zero or below falls back to 256 bits.
            delegate.init(if (size > 0) size else 256)
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = delegate.init(keysize)
        /**
         * If no spec gave an alias, the key is returned but not kept. Otherwise the alias stays
         * set, so each further key from this instance replaces the entry.
         */
        override fun engineGenerateKey(): SecretKey = delegate.generateKey().also { key -> alias?.let { keys[it] = key } }
    }
}
