package app.buttonstyle

import ui.roundedrect.ButtonPanelSize

/** Direction in which a button panel lays out its buttons. */
enum class Axis {
    HORIZONTAL,
    VERTICAL,
}

/** Horizontal placement of a button's content. */
enum class HorizontalAlignment {
    START,
    CENTER,
    END,
}

/**
 * Looks of a button panel: the axis the buttons are laid out on and the gap between them.
 */
data class ButtonList(
    val axis: Axis,
    val buttonSpacing: Int,
) {
    override fun toString(): String = "Style(axis=$axis, buttonSpacing=$buttonSpacing)"
}

/**
 * Panel style for a panel size: the large panel stacks its buttons, the plain one puts them side
 * by side.
 */
fun panelStyleFor(size: ButtonPanelSize): ButtonList = when (size) {
    ButtonPanelSize.VERTICAL_LARGE -> ButtonList(Axis.VERTICAL, 16)
    ButtonPanelSize.HORIZONTAL_PLAIN -> ButtonList(Axis.HORIZONTAL, 8)
}
