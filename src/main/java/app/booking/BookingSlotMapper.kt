package app.booking

import account.deletion.EditProfileContract
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2

/**
 * Maps the buttons of an [EditProfileContract.EditProfileOutput] to buttons that emit [BookingFlow.Action]s.
 *
 * @property newProfileImage Source of the button configuration.
 */
class BookingSlotMapper(
    private val newProfileImage: EditProfileContract.EditProfileOutput<EditProfileContract.EditProfileEvent>,
) : Function2<Boolean, Boolean, ButtonProperties2<BookingFlow.Action>?> {

    /**
     * Transforms the source button configuration into a BookingFlow-compatible format.
     *
     * @param p1 First flag passed on to the source button factory.
     * @param p2 Second flag passed on to the source button factory.
     * @return A new [ButtonProperties2] instance with mapped click actions, or null if the source provides none.
     */
    override fun invoke(p1: Boolean, p2: Boolean): ButtonProperties2<BookingFlow.Action>? {
        // Returns null when the source yields no buttons. Text, icon, state and status are copied
        // as they are. Only each onClick is wrapped in ProfileImageEvent, and a null onClick stays
        // null. A missing secondary button stays missing.
        return newProfileImage.buttonList.invoke(p1, p2)
            ?.let { output: ButtonProperties2<EditProfileContract.EditProfileEvent> ->
                ButtonProperties2(
                    primaryButton = ButtonProperties2.Button(
                        properties = ButtonProperties(
                            text = output.primaryButton.properties.text,
                            icon = output.primaryButton.properties.icon,
                            state = output.primaryButton.properties.state,
                            onClick = output.primaryButton.properties.onClick?.let(BookingFlow.Action::ProfileImageEvent)
                        ),
                        status = output.primaryButton.status,
                    ),
                    secondaryButton = output.secondaryButton?.let { button: ButtonProperties2.Button<EditProfileContract.EditProfileEvent> ->
                        ButtonProperties2.Button<BookingFlow.Action>(
                            properties = ButtonProperties(
                                text = button.properties.text,
                                icon = button.properties.icon,
                                state = button.properties.state,
                                onClick = button.properties.onClick?.let(BookingFlow.Action::ProfileImageEvent)
                            ),
                            status = button.status,
                        )
                    },
                )
            }

    }
}
