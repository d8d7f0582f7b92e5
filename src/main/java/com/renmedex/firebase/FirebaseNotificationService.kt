/*
 * Handles Firebase Cloud Messaging events. Each incoming message is logged and shown as a
 * notification built from its data map, then followed by a background token sync. Each new token
 * is saved to AppDataStore. Both dependencies come from Koin through lazy factories, so they are
 * resolved on first use rather than when the service is constructed.
 */
package com.renmedex.firebase

import android.util.Log
import app.model.AppDataStore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notification.NotificationHelper
import org.koin.core.component.KoinComponent

class FirebaseNotificationService : FirebaseMessagingService() , KoinComponent {
    private val tokenRepository: Lazy<AppDataStore> = lazy(TokenRepositoryFactory(this))
    private val notificationHelper: Lazy<NotificationHelper> = lazy(NotificationHelperFactory(this))

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification

        val dataString = remoteMessage.data
        Log.i(TAG, "Data = $dataString\n" +
                "Notification = ${notification?.title}")
        Log.i(TAG, "${remoteMessage.from}")
        Log.i(TAG, "Notification Title = ${dataString["title"]}")
        Log.i(TAG, "Notification Body = ${dataString["body"]}")
        Log.i(TAG, "Notification Badge = ${dataString["badge"]}")
        Log.i(TAG, "Notification URL = ${dataString["url"]}")
        Log.i(TAG, "Notification Channel = ${dataString["channel"]}")
        // Content comes from the data map, not the notification payload; a missing badge gives
        // null, while a non-numeric badge makes toInt throw.
        notificationHelper.value.showNotification(this
            , dataString["title"]
            , dataString["body"]
            , dataString["badge"]?.toInt()
            , dataString["url"]
            , dataString["channel"])
        // Each message gets a new scope that runs syncTokens on the IO dispatcher, off the main
        // thread and outside the service's lifecycle.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            this@FirebaseNotificationService.tokenRepository.value.syncTokens()
        }
    }

    override fun onNewToken(token: String) {
        Log.i(TAG, "Refreshed token")
        // Called when the messaging service issues a new token; the model keeps it and registers it
        // with the backend (device tokens).
        this.tokenRepository.value.saveToken(token)
    }

    private companion object {
        const val TAG = "FirebaseNotificationService"
    }
}
