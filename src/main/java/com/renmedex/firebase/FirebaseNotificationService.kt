package com.renmedex.firebase

import androidx.fragment.app.r0_2
import app.model.AppDataStore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import di.ServiceLocator
import focus.JsonCodec
import kotlinx.coroutines.launch
import notification.NotificationHelper
import scope.Scopes

class FirebaseNotificationService : FirebaseMessagingService() , ServiceLocator {
    /**
     * Resolved through Koin on first use of value, so nothing is looked up until a message or
     * token arrives.
     */
    private val tokenRepository: Lazy<AppDataStore> = JsonCodec.createLazy(1, TokenRepositoryFactory(this))
    private val notificationHelper: Lazy<NotificationHelper> = JsonCodec.createLazy(1, NotificationHelperFactory(this))

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification

        val dataString = remoteMessage.data
        r0_2.i("Data = $dataString\n" +
                "Notification = ${notification?.title}")
        r0_2.i("${remoteMessage.from}")
        r0_2.i("Notification Title = ${dataString["title"]}")
        r0_2.i("Notification Body = ${dataString["body"]}")
        r0_2.i("Notification Badge = ${dataString["badge"]}")
        r0_2.i("Notification URL = ${dataString["url"]}")
        r0_2.i("Notification Channel = ${dataString["channel"]}")
        // Fields come from the data payload, not the notification payload; a missing key passes
        // null, and an absent badge stays null rather than failing toInt.
        notificationHelper.value.show(this
            , dataString["title"]
            , dataString["body"]
            , dataString["badge"]?.toInt()
            , dataString["url"]
            , dataString["channel"])
        // Sync runs in a fresh coroutine scope so this callback returns without waiting for it.
        Scopes.newScope().launch {
            this@FirebaseNotificationService.tokenRepository.value.syncTokens()
        }
    }

    override fun onNewToken(token: String) {
        r0_2.i("Refreshed token")
        // Called when the messaging service issues a new token; it is stored without any sync.
        this.tokenRepository.value.saveToken(token)
    }
}
