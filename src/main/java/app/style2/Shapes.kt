package app.style2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The Compose shape of a corner radius (dp); a capsule is fully rounded. */
fun Radius.toShape(): Shape = when (this) {
    is CapsuleRadius -> RoundedCornerShape(50)
    is PxRadius -> RoundedCornerShape(topLeft.dp, topRight.dp, bottomRight.dp, bottomLeft.dp)
}
