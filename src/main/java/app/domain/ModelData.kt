package app.domain

import cache.DataWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.example.domain.ModelData")
data class ModelData(
    val appData: AppData,
    val user: DataWrapper<User>? = null,
    val referral: DataWrapper<Referral> = DataWrapper<Referral>(),
    @Transient
    val restaurants: DataWrapper<List<Restaurant>>? = null,
    val manageRestaurants: DataWrapper<List<Restaurant>> = DataWrapper<List<Restaurant>>(),
    val users: DataWrapper<List<User>>? = null,
    val upcomingReservations: DataWrapper<List<Reservation>> = DataWrapper<List<Reservation>>(),
    val pastReservations: DataWrapper<List<Reservation>> = DataWrapper<List<Reservation>>(),
    val upcomingReceivedReservations: DataWrapper<List<Reservation>> =
        DataWrapper<List<Reservation>>(),
    val pastReceivedReservations: DataWrapper<List<Reservation>> =
        DataWrapper<List<Reservation>>(),
    val offers: DataWrapper<List<Offer>>? = null,
    val deviceTokenRegistration: DeviceTokenRegistration? = null,
    val organizations: DataWrapper<List<Organization>> = DataWrapper<List<Organization>>(),
    val organizationInvitations: DataWrapper<List<OrganizationInvitation>> = DataWrapper<List<OrganizationInvitation>>(),
    val info: DataWrapper<SignUpInfo> =  DataWrapper<SignUpInfo>()
)
