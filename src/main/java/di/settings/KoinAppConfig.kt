/*
 * Sets up Koin when applied to a KoinApplication. It first runs the caller's config, then
 * registers three module groups in order. The first applies AppModule and adds the AppDataStore.
 * The caller's injection module comes second. The last provides two Settings singletons under
 * different qualifiers: an encrypted store, which AppModule's TokenStore reads, and a plain
 * shared-preferences store.
 */
package di.settings

import android.content.Context
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import java.io.File
import app.model.AppDataStore
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class KoinAppConfig(
    val model: Function0<AppDataStore>,
    val config: Function1<KoinApplication, Unit>,
    val additionalInjections: AppModule,
    val injection: Module
) : Function1<KoinApplication, Unit> {

    val serviceName: String = "com.example.app"

    override fun invoke(app: KoinApplication) {
        config(app)
        app.modules(
            listOf(
                module {
                    additionalInjections(this)
                    single<AppDataStore> {
                        // As a single, the model lambda runs only once, on the first request for
                        // AppDataStore.
                        model()
                    }
                },
                injection,
                module {
                    single<Settings>(named(SettingsQualifier.ENCRYPTED_SETTINGS)) {
                        val context: Context = get()
                        try {
                            createEncryptedSettings(context, serviceName)
                        } catch (e: Exception) {
                            // Wipe every stored preference file, then try to open the encrypted store again
                            val dir = File(context.filesDir.parent + "/shared_prefs/")
                            for (name in dir.list().orEmpty()) {
                                // Clearing and committing before deleting the file also empties
                                // the SharedPreferences instance that the Context caches. Mode 0
                                // is MODE_PRIVATE.
                                context.getSharedPreferences(name.replace(".xml", ""), 0).edit().clear().commit()
                                File(dir, name).delete()
                            }
                            // If this second attempt fails, the exception is not caught and
                            // propagates out of resolution.
                            createEncryptedSettings(context, serviceName)
                        }
                    }
                    single<Settings>(named(SettingsQualifier.SETTINGS)) {
                        val applicationContext = get<Context>().applicationContext
                        // The plain store uses the preference file named by serviceName, opened
                        // privately.
                        val delegate = applicationContext.getSharedPreferences(
                            serviceName ?: applicationContext.packageName + "_preferences", 0
                        )
                        SharedPreferencesSettings(delegate, false)
                    }
                }
            )
        )
    }
}
