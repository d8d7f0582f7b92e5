/*
 * Builds a fixed tree of string-group holders rooted in the Strings singleton. Each top-level
 * property is created once, when Strings is first initialized, and each data class fills its
 * properties with default-constructed children, so a path such as
 * Strings.booking.nextSteps.steps.confirm always reaches the same instance. The leaf classes
 * declare no members here, so the tree holds no text itself. The one text lookup shown is
 * CountryNames, which reads Android string resources through a nullable context. Accessors reads
 * two of the top-level properties again on each access instead of keeping copies.
 */
package app.localization

import android.content.Context
import com.renmedex.R

object Strings {
    /**
     * Each getter reads the matching Strings property on every access, so it returns the very
     * instance Strings holds. The first read also forces Strings to initialize if nothing has
     * touched it yet.
     */
    object Accessors {
        val general: General
            get() = Strings.general
        val user: User
            get() = Strings.user
    }

    /**
     * Keys are matched exactly and case-sensitively, so "MX" or " mx" reach the else branch and
     * give null, just like an unknown code. Adding a country needs a new branch here as well as
     * the matching string resource.
     */
    object CountryNames {
        // Unknown keys give null; known keys give "" while no context is available.
        fun getCountryName(key: String): String? = when (key) {
            "mx" -> context?.getString(R.string.l_countries_mx) ?: ""
            "nl" -> context?.getString(R.string.l_countries_nl) ?: ""
            else -> null
        }
    }

    /**
     * Created once during Strings initialization. Every default parameter below builds its own
     * child, so this single call allocates the whole booking subtree, down to the empty leaf
     * classes.
     */
    val booking = Booking()
    /**
     * The leaf classes are plain classes, so their equals compares identity. As a result, two
     * separately built values such as Booking() == Booking() give false, because their Comment
     * instances differ. Only the shared Strings.booking instance compares equal to itself. The
     * generated hashCode follows the same rule.
     */
    data class Booking(
        val comment: Comment = Comment(),
        val confirm: Confirm = Confirm(),
        val finished: Finished = Finished(),
        val footer: Footer = Footer(),
        val mealtime: Mealtime = Mealtime(),
        val nextSteps: NextSteps = NextSteps(),
        val people: People = People(),
        val subscription: Subscription = Subscription(),
        val timeSelection: TimeSelection = TimeSelection(),
        val title: Title = Title(),
    ) {
        class Comment

        class Confirm

        class Finished

        class Footer

        class Mealtime

        // Its children are built by default, so NextSteps() produces a
        // ReservationWithinRespondTime and a Steps, and Steps in turn produces its own Confirm and
        // Enjoy.
        data class NextSteps(
            val reservationWithinRespondTime: ReservationWithinRespondTime = ReservationWithinRespondTime(),
            val steps: Steps = Steps(),
        ) {
            class ReservationWithinRespondTime

            /**
             * Inside Steps, the name Confirm resolves to the innermost declaration, Steps.Confirm,
             * not Booking.Confirm. The two are unrelated types, so a value of one cannot be passed
             * where the other is expected.
             */
            data class Steps(
                val confirm: Confirm = Confirm(),
                val enjoy: Enjoy = Enjoy(),
            ) {
                class Confirm

                class Enjoy
            }
        }

        // Here People.Footer shadows Booking.Footer, so the default Footer() builds People.Footer.
        // Booking.footer and Booking.people.footer therefore have different types.
        data class People(
            val footer: Footer = Footer(),
        ) {
            class Footer
        }

        // This is a different class from User.Profile.Subscription. Code outside Booking has to
        // qualify the name to pick the right one.
        data class Subscription(
            val confirmBookingWithMixedPrice: ConfirmBookingWithMixedPrice = ConfirmBookingWithMixedPrice(),
            val confirmBookingWithRegularPrice: ConfirmBookingWithRegularPrice = ConfirmBookingWithRegularPrice(),
            val confirmButtoncontinueWithoutSubscriptionAlert: ConfirmButtoncontinueWithoutSubscriptionAlert = ConfirmButtoncontinueWithoutSubscriptionAlert(),
        ) {
            class ConfirmBookingWithMixedPrice

            class ConfirmBookingWithRegularPrice

            class ConfirmButtoncontinueWithoutSubscriptionAlert
        }

        data class TimeSelection(
            val notAvailable: NotAvailable = NotAvailable(),
        ) {
            class NotAvailable
        }

        class Title
    }

    val misc = Misc()
    class Misc

    /**
     * Holds the CountryNames object itself rather than a new instance, so
     * Strings.countryNames.getCountryName(key) and Strings.CountryNames.getCountryName(key) are
     * the same call with the same result.
     */
    val countryNames = CountryNames

    val common = Common()
    class Common

    val days = Days()
    /**
     * Abbreviation and Full are built as separate children, so each Days instance carries exactly
     * one of each.
     */
    data class Days(
        val abbreviation: Abbreviation = Abbreviation(),
        val full: Full = Full(),
    ) {
        class Abbreviation

        class Full
    }

    val editProfile = EditProfile()
    data class EditProfile(
        val menu: Menu = Menu(),
    ) {
        data class Menu(
            val privacy: Privacy = Privacy(),
            val profile: Profile = Profile(),
        ) {
            class Privacy

            class Profile
        }
    }

    val errors = Errors()
    /**
     * Strings.Errors and User.Errors are separate classes. Inside User, the name Errors refers to
     * User.Errors, so User() builds that one and not this class.
     */
    data class Errors(
        val dialog: Dialog = Dialog(),
        val toast: Toast = Toast(),
    ) {
        class Dialog

        class Toast
    }

    /**
     * Unlike most groups, this class is not instantiated right after its declaration. Its only
     * instance is the general property near the end of Strings, which Accessors.general returns.
     * Inside Notifications.Channels and Restaurants.Edit, the name General refers to their own
     * nested classes instead.
     */
    data class General(
        val languages: Languages = Languages(),
        val person: Person = Person(),
    ) {
        class Languages

        class Person
    }

    val labels = Labels()
    class Labels

    val messages = Messages()
    class Messages

    val titles = Titles()
    class Titles

    val hints = Hints()
    class Hints

    val empty = Empty()
    class Empty

    val notifications = Notifications()
    /**
     * Channels and Local are independent subtrees. Each is built once by the default arguments
     * when notifications is initialized.
     */
    data class Notifications(
        val channels: Channels = Channels(),
        val local: Local = Local(),
    ) {
        // The default General() here builds Channels.General, because the nested declaration
        // shadows Strings.General within Channels.
        data class Channels(
            val general: General = General(),
            val reservations: Reservations = Reservations(),
        ) {
            class General

            class Reservations
        }

        data class Local(
            val completeRegistration: CompleteRegistration = CompleteRegistration(),
            val completeSubscription: CompleteSubscription = CompleteSubscription(),
            val makeReservation: MakeReservation = MakeReservation(),
            val makeReservationReminder: MakeReservationReminder = MakeReservationReminder(),
            val reservationAgain: ReservationAgain = ReservationAgain(),
            val reservationReminder: ReservationReminder = ReservationReminder(),
        ) {
            class CompleteRegistration

            class CompleteSubscription

            class MakeReservation

            class MakeReservationReminder

            class ReservationAgain

            class ReservationReminder
        }
    }

    val onboarding = Onboarding()
    /**
     * Strings.Onboarding and User.Onboarding are distinct types. Only this one has the account and
     * pages children, while User.Onboarding is an empty leaf.
     */
    data class Onboarding(
        val account: Account = Account(),
        val pages: Pages = Pages(),
    ) {
        data class Account(
            val buttons: Buttons = Buttons(),
        ) {
            class Buttons
        }

        // Each page is its own class, so page1 through page4 cannot be swapped for one another by
        // type.
        data class Pages(
            val page1: Page1 = Page1(),
            val page2: Page2 = Page2(),
            val page3: Page3 = Page3(),
            val page4: Page4 = Page4(),
        ) {
            class Page1

            class Page2

            class Page3

            class Page4
        }
    }

    val other = Other()
    class Other

    val referral = Referral()
    data class Referral(
        val bulletList: BulletList = BulletList(),
        val codeCard: CodeCard = CodeCard(),
        val disclaimer: Disclaimer = Disclaimer(),
    ) {
        class BulletList

        class CodeCard

        class Disclaimer
    }

    val reservations = Reservations()
    /**
     * Inside this class, List means Reservations.List rather than kotlin.collections.List, so a
     * collection type written here needs its full name. The same holds inside Restaurants. NoShow,
     * Search and Actions also exist both here and under List as separate classes.
     */
    data class Reservations(
        val actions: Actions = Actions(),
        val decline: Decline = Decline(),
        val infos: Infos = Infos(),
        val list: List = List(),
        val noShow: NoShow = NoShow(),
        val reasons: Reasons = Reasons(),
        val search: Search = Search(),
        val segments: Segments = Segments(),
        val status: Status = Status(),
    ) {
        class Actions

        class Decline

        class Infos

        // Its Actions, NoShow and Search defaults resolve to List's own nested classes. For
        // example, reservations.actions and reservations.list.actions are instances of different
        // types.
        data class List(
            val actions: Actions = Actions(),
            val calendarEvent: CalendarEvent = CalendarEvent(),
            val discount: Discount = Discount(),
            val empty: Empty = Empty(),
            val links: Links = Links(),
            val noShow: NoShow = NoShow(),
            val search: Search = Search(),
        ) {
            class Actions

            data class CalendarEvent(
                val added: Added = Added(),
            ) {
                class Added
            }

            class Discount

            class Empty

            class Links

            class NoShow

            class Search
        }

        class NoShow

        class Reasons

        class Search

        class Segments

        class Status
    }

    val restaurants = Restaurants()
    /**
     * Restaurants.List shadows kotlin.collections.List anywhere inside Restaurants, including
     * within Add, Detail and Edit.
     */
    data class Restaurants(
        val add: Add = Add(),
        val confirmOrder: ConfirmOrder = ConfirmOrder(),
        val detail: Detail = Detail(),
        val edit: Edit = Edit(),
        val list: List = List(),
    ) {
        data class Add(
            val form: Form = Form(),
        ) {
            data class Form(
                val cuisines: Cuisines = Cuisines(),
                val menu: Menu = Menu(),
                val validation: Validation = Validation(),
            ) {
                class Cuisines

                data class Menu(
                    val item: Item = Item(),
                    val section: Section = Section(),
                ) {
                    class Item

                    class Section
                }

                class Validation
            }
        }

        class ConfirmOrder

        data class Detail(
            val bookingSelection: BookingSelection = BookingSelection(),
            val discounts: Discounts = Discounts(),
            val prices: Prices = Prices(),
            val week: Week = Week(),
        ) {
            /**
             * All six outcomes are separate empty classes held as properties, so every
             * BookingSelection instance carries one instance of each.
             */
            data class BookingSelection(
                val accountRequired: AccountRequired = AccountRequired(),
                val failed: Failed = Failed(),
                val noProfileImage: NoProfileImage = NoProfileImage(),
                val noProfileImageAndSubscription: NoProfileImageAndSubscription = NoProfileImageAndSubscription(),
                val noSubscription: NoSubscription = NoSubscription(),
                val success: Success = Success(),
            ) {
                class AccountRequired

                class Failed

                class NoProfileImage

                class NoProfileImageAndSubscription

                class NoSubscription

                class Success
            }

            class Discounts

            class Prices

            class Week
        }

        // The default General() here builds Edit.General, the innermost match, and not
        // Strings.General. The same shadowing applies to Edit.Address.Location against
        // Search.View.Location and Search.SearchButton.Location.
        data class Edit(
            val address: Address = Address(),
            val general: General = General(),
            val hours: Hours = Hours(),
            val images: Images = Images(),
            val promotions: Promotions = Promotions(),
        ) {
            /**
             * Nine children are built per Address. Location is the only one with its own children,
             * latitude and longitude.
             */
            data class Address(
                val city: City = City(),
                val country: Country = Country(),
                val exteriorNumber: ExteriorNumber = ExteriorNumber(),
                val interiorNumber: InteriorNumber = InteriorNumber(),
                val location: Location = Location(),
                val postalCode: PostalCode = PostalCode(),
                val state: State = State(),
                val street: Street = Street(),
                val suburb: Suburb = Suburb(),
            ) {
                class City

                class Country

                class ExteriorNumber

                class InteriorNumber

                data class Location(
                    val latitude: Latitude = Latitude(),
                    val longitude: Longitude = Longitude(),
                ) {
                    class Latitude

                    class Longitude
                }

                class PostalCode

                class State

                class Street

                class Suburb
            }

            data class General(
                val cuisine: Cuisine = Cuisine(),
                val details: Details = Details(),
                val email: Email = Email(),
                val name: Name = Name(),
                val order: Order = Order(),
                val owner: Owner = Owner(),
                val phone: Phone = Phone(),
                val price: Price = Price(),
                val status: Status = Status(),
            ) {
                class Cuisine

                class Details

                class Email

                class Name

                class Order

                class Owner

                class Phone

                class Price

                class Status
            }

            data class Hours(
                val daysClosed: DaysClosed = DaysClosed(),
                val offers: Offers = Offers(),
                val serviceHours: ServiceHours = ServiceHours(),
            ) {
                class DaysClosed

                class Offers

                class ServiceHours
            }

            class Images

            class Promotions
        }

        class List
    }

    val search = Search()
    /**
     * Top-level Search() builds this class. Reservations.Search and Reservations.List.Search are
     * unrelated types despite sharing the name.
     */
    data class Search(
        val filter: Filter = Filter(),
        val noLocation: NoLocation = NoLocation(),
        val noResult: NoResult = NoResult(),
        val options: Options = Options(),
        val searchButton: SearchButton = SearchButton(),
        val view: View = View(),
    ) {
        data class Filter(
            val cuisines: Cuisines = Cuisines(),
            val date: Date = Date(),
            val discounts: Discounts = Discounts(),
            val more: More = More(),
            val price: Price = Price(),
            val vegOptions: VegOptions = VegOptions(),
        ) {
            class Cuisines

            data class Date(
                val shortcuts: Shortcuts = Shortcuts(),
            ) {
                class Shortcuts
            }

            class Discounts

            class More

            class Price

            class VegOptions
        }

        class NoLocation

        class NoResult

        class Options

        // SearchButton.Location and View.Location are separate nested classes, each visible only
        // by its own name outside its parent.
        data class SearchButton(
            val location: Location = Location(),
        ) {
            class Location
        }

        data class View(
            val location: Location = Location(),
            val restaurantName: RestaurantName = RestaurantName(),
        ) {
            class Location

            class RestaurantName
        }
    }

    /**
     * Initialized before general, because Strings property initializers run top to bottom.
     * Accessors.user returns this instance.
     */
    val user = User()
    /**
     * The defaults Errors() and Onboarding() here build User.Errors and User.Onboarding, because
     * the nested declarations shadow the top-level Strings classes of the same names.
     */
    data class User(
        val blocked: Blocked = Blocked(),
        val errors: Errors = Errors(),
        val forgotPassword: ForgotPassword = ForgotPassword(),
        val loggedIn: LoggedIn = LoggedIn(),
        val loggedOut: LoggedOut = LoggedOut(),
        val onboarding: Onboarding = Onboarding(),
        val profile: Profile = Profile(),
        val register: Register = Register(),
        val signIn: SignIn = SignIn(),
    ) {
        class Blocked

        class Errors

        data class ForgotPassword(
            val resetPassword: ResetPassword = ResetPassword(),
        ) {
            /**
             * The four steps are stored as independent children. Nothing here ties them into a
             * sequence or gives them an order.
             */
            data class ResetPassword(
                val choosePassword: ChoosePassword = ChoosePassword(),
                val enterEmail: EnterEmail = EnterEmail(),
                val success: Success = Success(),
                val verifyCode: VerifyCode = VerifyCode(),
            ) {
                class ChoosePassword

                class EnterEmail

                class Success

                class VerifyCode
            }
        }

        data class LoggedIn(
            val deleteAccount: DeleteAccount = DeleteAccount(),
        ) {
            /**
             * Alert, Confirm and Improve are nested in DeleteAccount. This Confirm differs from
             * Booking.Confirm and from Booking.NextSteps.Steps.Confirm.
             */
            data class DeleteAccount(
                val alert: Alert = Alert(),
                val confirm: Confirm = Confirm(),
                val improve: Improve = Improve(),
            ) {
                class Alert

                class Confirm

                class Improve
            }
        }

        class LoggedOut

        class Onboarding

        data class Profile(
            val invite: Invite = Invite(),
            val photo: Photo = Photo(),
            val subscription: Subscription = Subscription(),
        ) {
            class Invite

            data class Photo(
                val buttons: Buttons = Buttons(),
            ) {
                class Buttons
            }

            data class Subscription(
                val detail: Detail = Detail(),
            ) {
                /**
                 * Its Toast is a distinct type from Errors.Toast, and CancelConfirmation builds
                 * its own Buttons, separate from Photo.Buttons and Onboarding.Account.Buttons.
                 */
                data class Detail(
                    val cancelConfirmation: CancelConfirmation = CancelConfirmation(),
                    val charge: Charge = Charge(),
                    val subscribeWithFreeTrial: SubscribeWithFreeTrial = SubscribeWithFreeTrial(),
                    val toast: Toast = Toast(),
                ) {
                    data class CancelConfirmation(
                        val buttons: Buttons = Buttons(),
                    ) {
                        class Buttons
                    }

                    class Charge

                    class SubscribeWithFreeTrial

                    class Toast
                }
            }
        }

        // Five children are built per Register. Verification nests two levels down to Resend.Send.
        data class Register(
            val askReferralCode: AskReferralCode = AskReferralCode(),
            val error: Error = Error(),
            val terms: Terms = Terms(),
            val validation: Validation = Validation(),
            val verification: Verification = Verification(),
        ) {
            data class AskReferralCode(
                val field: Field = Field(),
            ) {
                class Field
            }

            class Error

            class Terms

            data class Validation(
                val invalidPassword: InvalidPassword = InvalidPassword(),
            ) {
                class InvalidPassword
            }

            data class Verification(
                val resend: Resend = Resend(),
            ) {
                data class Resend(
                    val send: Send = Send(),
                ) {
                    class Send
                }
            }
        }

        class SignIn
    }

    /**
     * Initializers of Strings run in declaration order, so this property is set after every
     * property above it, including user, and before extra.
     */
    val general = General()

    /**
     * As the last property, extra is assigned last during Strings initialization.
     */
    val extra = Extra()
    class Extra
}
