/*
 * Declares the nested types that a dialog view model works with. Screens raise DialogEvent values,
 * the model answers with a DialogAction, and each DialogOutput snapshot supplies the title, the
 * optional body, message box and picker, the text area and the buttons. The picker, text area and
 * buttons are all typed to DialogEvent, so their callbacks come back as these same events.
 * DialogStyle bundles the visual settings, including a fixed vertical spacing.
 */
package app.dialog

import app.buttonstyle.ButtonList
import app.buttonstyle.ButtonProperties2
import app.style2.Padding
import app.textfield.HeaderProperties3
import app.ui.component.Style
import app.ui.form.TextFieldProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class DialogViewModel : AbstractViewModel<DialogViewModel.DialogOutput, DialogViewModel.DialogEvent, DialogViewModel.DialogAction>() {
    /**
     * Every dialog event passes false to the ViewModelEvent constructor; each case is a singleton
     * and carries no data.
     */
    sealed class DialogEvent : ViewModelEvent(false) {
        object Dismiss : DialogEvent()
        object Confirm : DialogEvent()
        object CommentChanged : DialogEvent()
        object ReasonSelected : DialogEvent()
    }

    sealed class DialogAction {
        /**
         * The success flag tells the receiver whether the dismissal followed a completed action or
         * a plain cancel.
         */
        data class DismissAction(val success: Boolean) : DialogAction() {
            override fun toString() = "Dismiss(success=$success)"
        }

    }

    /**
     * Body, message box and picker may be null, but the text area and buttons are always present.
     */
    data class DialogOutput(val title: String, val body: String?, val messageBox: HeaderProperties3?, val picker: app.ui.form.SelectProperties<DialogEvent>?, val textArea: TextFieldProperties<DialogEvent>, val buttons: ButtonProperties2<DialogEvent>) {
        override fun toString() =
            "Output(title=$title, body=$body, messageBox=$messageBox, picker=$picker, textArea=$textArea, buttons=$buttons)"
    }

    data class DialogStyle(val titleStyle: Style, val bodyStyle: Style, val padding: Padding, val buttons: ButtonList) {
        /**
         * This property lives outside the primary constructor, so the generated equals and copy
         * ignore it. Because it is 16 for every instance, equality stays consistent with the
         * hand-written hashCode.
         */
        val verticalSpacing = 16

        // verticalSpacing is part of the hash and text form, in declaration order
        override fun hashCode(): Int {
            var result = titleStyle.hashCode()
            result = result * 31 + bodyStyle.hashCode()
            result = result * 31 + verticalSpacing.hashCode()
            result = result * 31 + padding.hashCode()
            return result * 31 + buttons.hashCode()
        }

        override fun toString() =
            "Style(titleStyle=$titleStyle, bodyStyle=$bodyStyle, verticalSpacing=$verticalSpacing, padding=$padding, buttons=$buttons)"
    }

}
