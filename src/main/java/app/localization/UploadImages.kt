/*
 * Groups the add-image and back dialog sections; both have defaults, so `UploadImages()` needs no
 * arguments.
 */
package app.localization

internal data class UploadImages(
    val addImageDialog: AddImageDialog = AddImageDialog(),
    val backDialog: BackDialog = BackDialog()
) {
    data class AddImageDialog(
        val buttons: Buttons = Buttons()
    ) {
        internal class Buttons
    }

    internal class BackDialog
}
