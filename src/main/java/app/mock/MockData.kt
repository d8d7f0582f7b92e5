/*
 * Builds a fixed in-memory set of users, reservations, organizations and staff invitations, all
 * assigned once in the init block when a MockData is constructed. Reservations and organizations
 * take their restaurants from RestaurantRepositoryImpl.restaurants, so that shared list must
 * already be filled when this class is constructed. Every time comes from one clock reading, so
 * each instance is internally consistent but shifted against instances built at other moments.
 * Later lists point into earlier ones, so users, extraUsers and organizations must be assigned
 * before the entries that reference them.
 */
package app.mock

import app.domain.Member
import app.domain.Organization
import app.domain.OrganizationInvitation
import app.domain.OrganizationRole
import app.domain.Reservation
import app.domain.Restaurant
import app.domain.Role
import app.domain.User
import kotlinx.datetime.Clock
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration.Companion.hours

class MockData {
    /**
     * Holds one user, and every reservation and the owning member use users.first(), so emptying
     * this list makes construction throw NoSuchElementException.
     */
    val users: List<User>

    /**
     * Kept apart from users; organization 2 looks up its account manager here by id 3, and first
     * with a predicate throws if no entry has that id.
     */
    val extraUsers: List<User>

    /**
     * The only var, so this list can be replaced after construction while the other lists stay
     * fixed. Each change is stamped after its reservation's start, for example reservation 1
     * starts at now plus 30 hours and its change is at now plus 75 hours.
     */
    var reservations: List<Reservation>

    /**
     * Restaurants are picked by substring match on the name, so a name with no match yields an
     * empty list rather than an error.
     */
    val organizations: List<Organization>

    /**
     * Depends on the first organization owning at least one restaurant.
     */
    val staff: List<OrganizationInvitation>

    init {
        // All dates are relative to a single moment
        val now = Clock.System.now()

        // The unnamed null fills the constructor parameter that follows role, which Kotlin allows
        // only because it sits in its own position among the named arguments.
        users = listOf(
            User(
                id = 1,
                email = "sam.jansen@mail.example",
                name = "Sam",
                password = "test",
                phoneNumber = "5550101001",
                role = Role.USER,
                null,
                avatarUrl = "https://secure.gravatar.com/avatar/00000000000000000000000000000000?size=1024"
            )
        )

        // The id 3 user passes no password or avatarUrl, so it takes the User defaults for those.
        extraUsers = listOf(
            User(
                id = 2,
                email = "doe@example.com",
                name = "John Doe",
                phoneNumber = "1234567890",
                password = "test",
                role = Role.USER,
                avatarUrl = "https://secure.gravatar.com/avatar/00000000000000000000000000000000?size=1024"
            ),
            User(
                id = 3,
                email = "alex@company.example",
                name = "Alex Morgan",
                phoneNumber = "5550101003",
                role = Role.ACCOUNT_MANAGER
            ),
        )

        // All five reservations use restaurants[2], so the repository needs at least three
        // restaurants and that one needs a time zone, or the !! throws. Start times are offset
        // from now by +30, 0, -10, -30 and -32 hours. Each date is the same instant as
        // startTime, shown in the restaurant's local time.
        reservations = listOf(
            Reservation(
                id = 1,
                user = users.first(),
                restaurant = RestaurantRepositoryImpl.restaurants[2],
                mealtime = Restaurant.Mealtime.LUNCH,
                startTime = now.plus(30.hours),
                date = now.plus(30.hours).toLocalDateTime(RestaurantRepositoryImpl.restaurants[2].timeZone!!),
                discount = 50,
                partySize = 2,
                status = Reservation.Status.CONFIRMED,
                changes = listOf(
                    Reservation.Change(
                        status = Reservation.Status.CONFIRMED,
                        createdAt = now.plus(75.hours),
                    )
                ),
            ),
            Reservation(
                id = 2,
                user = users.first(),
                restaurant = RestaurantRepositoryImpl.restaurants[2],
                mealtime = Restaurant.Mealtime.LUNCH,
                startTime = now,
                date = now.toLocalDateTime(RestaurantRepositoryImpl.restaurants[2].timeZone!!),
                discount = 50,
                partySize = 2,
                status = Reservation.Status.REQUESTED,
                changes = listOf(
                    Reservation.Change(
                        status = Reservation.Status.REQUESTED,
                        createdAt = now.plus(75.hours),
                    )
                ),
            ),
            Reservation(
                id = 3,
                user = users.first(),
                restaurant = RestaurantRepositoryImpl.restaurants[2],
                mealtime = Restaurant.Mealtime.BREAKFAST,
                startTime = now.minus(10.hours),
                date = now.minus(10.hours).toLocalDateTime(RestaurantRepositoryImpl.restaurants[2].timeZone!!),
                discount = 50,
                partySize = 2,
                status = Reservation.Status.REQUESTED,
                changes = listOf(
                    Reservation.Change(
                        status = Reservation.Status.REQUESTED,
                        createdAt = now.plus(85.hours),
                    )
                ),
            ),
            Reservation(
                id = 4,
                user = users.first(),
                restaurant = RestaurantRepositoryImpl.restaurants[2],
                mealtime = Restaurant.Mealtime.DINNER,
                startTime = now.minus(30.hours),
                date = now.minus(30.hours).toLocalDateTime(RestaurantRepositoryImpl.restaurants[2].timeZone!!),
                discount = 50,
                partySize = 2,
                status = Reservation.Status.REQUESTED,
                changes = listOf(
                    Reservation.Change(
                        status = Reservation.Status.REQUESTED,
                        createdAt = now.plus(105.hours),
                    )
                ),
            ),
            Reservation(
                id = 5,
                user = users.first(),
                restaurant = RestaurantRepositoryImpl.restaurants[2],
                mealtime = Restaurant.Mealtime.DINNER,
                startTime = now.minus(32.hours),
                date = now.minus(32.hours).toLocalDateTime(RestaurantRepositoryImpl.restaurants[2].timeZone!!),
                discount = 0,
                partySize = 1,
                status = Reservation.Status.REQUESTED,
                changes = listOf(
                    Reservation.Change(
                        status = Reservation.Status.REQUESTED,
                        createdAt = now.plus(105.hours),
                    )
                ),
            ),
        )

        // Organization 1 has no members; organization 2 has the id 1 user as owner and the id 3
        // user as account manager, and the member ids 1 and 2 are separate from the user ids.
        organizations = listOf(
            Organization(
                1,
                "La Route Des Vins",
                "https://pbs.twimg.com/profile_images/578282240041353217/ucYafRps_400x400.png",
                RestaurantRepositoryImpl.restaurants.filter { it.name.contains("Restaurante Alfa") },
                emptyList()
            ),
            Organization(
                2,
                "Cantina de Lomas",
                "https://img.restaurantguru.com/r7c1-La-postreria-Lomas-poster.jpg",
                RestaurantRepositoryImpl.restaurants.filter { it.name.contains("Bar Delta") },
                listOf(
                    Member(1, users.first(), OrganizationRole.OWNER, null),
                    Member(2, extraUsers.first { it.id == 3 }, OrganizationRole.ACCOUNT_MANAGER, null)
                )
            )
        )

        // The invitation is for the first organization and its first restaurant; restaurants!!
        // throws if that list is null and first() throws if the name filter matched nothing. Its
        // email is the same as the id 1 user's.
        staff = listOf(
            OrganizationInvitation(
                1,
                organizations.first(),
                "sam.jansen@mail.example",
                null,
                "Sam Jansen",
                OrganizationRole.STAFF,
                listOf(organizations.first().restaurants!!.first())
            )
        )
    }
}
