/*
 * Builds the process-wide app state in a fixed order. The localization context and Firebase are
 * set up first. The environment is read from prefs before Koin starts, because the model factory
 * captures it. The saved model state is restored only after Koin is running. Then the observer
 * that saves state and the Firestore message listener start.
 */
package com.renmedex

import android.app.Application
import app.auth2.HttpClientFactory
import app.auth2.LocaleProvider
import app.cache2.PrefsProvider
import app.di2.KoinErrorParser
import app.domain.ModelData
import app.model.ApiEnvironment
import app.model.AppDataStore
import app.ui.AppModelObserver
import auth.TokenConverter
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import app.inbox.MessageListener
import config.BuildConfig
import di.settings.KoinAppConfig
import di.settings.ModelTokenRefreshService
import domain.LaunchData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The app's start: strings, Koin with the app's modules, the app model on the environment that the
 * "environment" setting names (Offline when none), the model state restored from and kept in appPrefs.
 */
class App : Application() {
    /** The pending save of the model state (AppModelObserver). */
    var scope: Job? = null

    /**
     * Assigned inside the model factory handed to KoinAppConfig, so it is set only once that
     * factory has run; calling getModel earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var model: AppDataStore

    fun getModel(): AppDataStore = model

    override fun onCreate() {
        super.onCreate()
        app.localization.context = this
        FirebaseApp.initializeApp(this)
        val preferences = PrefsProvider()
        val prefs = preferences.getPrefs(this)
        // Read before startKoin because the model lambda below closes over it.
        val environment = ApiEnvironment.named(prefs.getString(preferences.environmentKey, null))
        startKoin(
            KoinAppConfig(
                model = { app.model2.AppModelImpl(environment, BuildConfig.API_KEY).also { model = it } },
                config = { it.androidContext(this@App) },
                additionalInjections = di.settings.AppModule(TokenConverter(), LocaleProvider(), HttpClientFactory(), KoinErrorParser(), ModelTokenRefreshService),
                injection = module { includes(app.di2.AppModule, app.di2.ViewModelModule) },
            )
        )
        // This local shadows the lateinit field; fetching it from Koin here requires startKoin to
        // have completed.
        val model = GlobalContext.get().get<AppDataStore>()
        // A missing key, JSON that fails to decode, or JSON that decodes to null skips the restore
        // and leaves the model's initial state.
        prefs.getString("appModelJson", null)?.let { json ->
            runCatching { Json.decodeFromString<ModelData?>(json) }.getOrNull()?.let { saved ->
                // A saved state means the app has run before.
                val launchData = saved.appData.launchData
                // The new LaunchData takes false, the saved currentAppVersion and this build's
                // VERSION_NAME, and lastLaunch is set to now.
                val restored = saved.copy(
                    appData = saved.appData.copy(
                        launchData = LaunchData(false, launchData.currentAppVersion, BuildConfig.VERSION_NAME),
                        instants = saved.appData.instants.copy(lastLaunch = Clock.System.now()),
                    )
                )
                // Each reducer runs once, in list order, on the previous reducer's output; with no
                // reducers the restored state is stored unchanged.
                model.modelData.value = model.reducers.fold(restored) { state, reducer -> reducer.reduce(state) }
            }
        }
        // Launched on GlobalScope so that it lives as long as the process; the restore above has
        // already finished, because it ran synchronously.
        GlobalScope.launch { AppModelObserver(this@App, preferences).observe() }
        // The listener gets the model resolved from Koin, so snapshots of the serviceMessages
        // collection reach that instance.
        FirebaseFirestore.getInstance().collection("serviceMessages").addSnapshotListener(MessageListener(model))
    }
}
