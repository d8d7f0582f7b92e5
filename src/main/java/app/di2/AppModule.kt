package app.di2

import app.style.AlertStyleProvider
import app.style.AvatarStyleMapper
import app.style.BadgeStyleProvider
import app.style.ButtonStyleMapper

import app.style.ColorTokens
import app.style.LinkStyleMapper
import app.style.SpinnerStyleMapper
import app.style.TagStyleMapper
import app.theme.*
import channels.NotificationChannel
import notification.NotificationHelper
import notification.NotificationSender
import org.koin.core.module.Module
import org.koin.dsl.module
import app.auth.AuthViewModel
import app.textfield.ContactAction
import org.koin.core.qualifier.named

/**
 * Styles are singles, so every injection shares one instance. The theme's providers are the
 * definitions ServiceFactoryOne..Fifteen sketch (the style holders once listed here under other
 * names are these). The auth view models (qualified by AuthQualifier) are in ViewModelModule.
 */
val AppModule: Module = module {

    single { ThemeStyles() }
    single { ThemeStyles2() }
    single { ui.styles.ComponentStyles() }
    single { ui.styles.TextStyles() }

    single<ColorProvider> { ColorTokens() }
    single<ButtonStyleProvider> { ButtonStyleMapper() }
    single<ButtonProvider> { app.style.ButtonStyleProvider() }
    single<AvatarStyleProvider> { AvatarStyleMapper() }
    single<AlertProvider> { AlertStyleProvider() }
    single<BadgeProvider> { BadgeStyleProvider() }
    single<app.theme.SpinnerStyleProvider> { SpinnerStyleMapper() }
    single<TagStyleProvider> { TagStyleMapper() }
    single<LinkStyleProvider> { LinkStyleMapper() }

    // Push and local-reminder notifications (FirebaseNotificationService, ReminderReceiver).
    single<NotificationHelper> { NotificationSender(NotificationChannel.values().map { it.info }) }
}
