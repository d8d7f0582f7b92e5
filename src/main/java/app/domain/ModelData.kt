/*
 * Bundles the app data with cached blocks of users, restaurants, reservations, offers,
 * organizations and info into one immutable value that kotlinx.serialization can encode. Some
 * blocks are nullable and default to null, while others default to an empty BlockedCacheData.
 * Restaurants is marked Transient, so it is skipped when encoding and comes back as null when
 * decoded.
 */
package app.domain

import cache.BlockedCacheData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The serial name fixes the descriptor name kotlinx.serialization uses, apart from this Kotlin
 * package. appData is the only property without a default, so it must be passed when constructing
 * and be present when decoding.
 */
@Serializable
@SerialName("com.example.domain.ModelData")
data class ModelData(
    val appData: AppData,
    val user: BlockedCacheData<User>? = null,
    val referral: BlockedCacheData<Referral> = BlockedCacheData<Referral>(),
    @Transient
    val restaurants: BlockedCacheData<List<Restaurant>>? = null,
    val manageRestaurants: BlockedCacheData<List<Restaurant>> = BlockedCacheData<List<Restaurant>>(),
    val users: BlockedCacheData<List<User>>? = null,
    val upcomingReservations: BlockedCacheData<List<Reservation>> = BlockedCacheData<List<Reservation>>(),
    val pastReservations: BlockedCacheData<List<Reservation>> = BlockedCacheData<List<Reservation>>(),
    val upcomingReceivedReservations: BlockedCacheData<List<Reservation>> =
        BlockedCacheData<List<Reservation>>(),
    val pastReceivedReservations: BlockedCacheData<List<Reservation>> =
        BlockedCacheData<List<Reservation>>(),
    val offers: BlockedCacheData<List<Offer>>? = null,
    val deviceTokenRegistration: DeviceTokenRegistration? = null,
    val organizations: BlockedCacheData<List<Organization>> = BlockedCacheData<List<Organization>>(),
    val organizationInvitations: BlockedCacheData<List<OrganizationInvitation>> = BlockedCacheData<List<OrganizationInvitation>>(),
    val info: BlockedCacheData<Info> =  BlockedCacheData<Info>()
)
