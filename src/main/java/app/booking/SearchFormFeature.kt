/*
 * Declares the contract of the search form view model. Output lists the text fields, the result
 * rows and the cancel button. Every control carries a SearchFormAction, the type this view model
 * takes as its event. The third type argument is Any, so the form declares no action type of its
 * own.
 */
package app.booking

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonStyle2
import app.domain.NamedLocation
import app.style2.Padding
import app.textfield.TextFieldProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class SearchFormFeature :
    AbstractViewModel<SearchFormFeature.Output, SearchFormFeature.SearchFormAction, Any>() {

    data class Output(
        val fields: List<Field>,
        val results: List<Result>,
        val cancelButton: ButtonProperties<SearchFormAction>,
    ) {

        /**
         * onClick is nullable, so a result row can be shown with no action attached.
         */
        data class Result(
            val id: String,
            val name: String,
            val onClick: SearchFormAction?,
        )

        data class Field(
            val autoFocus: Boolean,
            val properties: TextFieldProperties<SearchFormAction>,
        )
    }

    /**
     * verticalSpacing is the only field with a default, 16, so the paddings and the cancel button
     * style must always be passed.
     */
    data class Style(
        val verticalSpacing: Int = 16,
        val contentPadding: Padding,
        val cancelButtonStyle: ButtonStyle2,
        val cancelButtonPadding: Padding,
    )

    /**
     * Every form action passes false to ViewModelEvent, the same flag that SearchMapEvent names
     * refresh.
     */
    abstract class SearchFormAction : ViewModelEvent(false) {
        object FieldsInitializedAction : SearchFormAction()
        object SubmitAction : SearchFormAction()
        object CancelAction : SearchFormAction()
        data class SelectLocation(val namedLocation: NamedLocation) : SearchFormAction()
        object ResultSelectedAction : SearchFormAction()
        object ResultClickedAction : SearchFormAction()
        object ResultsDismissedAction : SearchFormAction()
        /** The search text changed; the new text arrives as the event value. */
        object QueryChangedAction : SearchFormAction()
    }
}
