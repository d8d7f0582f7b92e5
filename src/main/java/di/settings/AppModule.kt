package di.settings

import com.russhwolf.settings.Settings
import core.Repository
import auth.TokenConverter
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import storage.DataSource
import storage.SecureStorage
import storage.SettingsSecureStorage
import ui.Cache
import ui.Storage

/**
 * Applied to a module, registers the given instances as singletons there.
 */
class AppModule(
    val step: TokenConverter<Any, Any>,
    val storage: Storage,
    val cache: Cache,
    val repository: Repository<Any>,
    val scope: Function1<Scope, DataSource<Any>>
) : Function1<Module, Unit> {

    override fun invoke(p1: Module) {
        p1.single<SecureStorage> {
            // Resolved lazily, so the encrypted Settings only needs to exist on first use.
            SettingsSecureStorage(get<Settings>(named(SettingsQualifier.ENCRYPTED_SETTINGS)))
        }
        p1.single<TokenConverter<Any, Any>> { step }
        p1.single<Storage> { storage }
        p1.single<Cache> { cache }
        p1.single<Repository<Any>> { repository }
        // The factory receives the resolving Scope, so it can get other definitions.
        p1.single<DataSource<Any>> { scope(this) }
    }

}
