/*
 * Maps an image source to something Compose can paint: a file-backed source becomes a drawable id
 * found by name, and a numeric system selector becomes a Material icon, a drawable, or a vector
 * drawn here from path data. resolveIcon makes that choice and returns a ResolvedIcon, and
 * painterFor turns the result into a Painter. resolveDrawableId and iconResource look drawables up
 * by name through the current Context. Seven vectors are built on first request and kept in
 * file-level fields, so later calls return the same instance. Every function here is a Composable,
 * because the drawable lookup reads LocalContext.
 */
package app.icons

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.textfield.ImageSource
import app.textfield.NamedItem
import com.renmedex.R
import crypto.MiscHelpers
import java.util.ArrayList

// Build-once caches of the vectors drawn here from path data.
private var checkCircleIcon: ImageVector? = null
/**
 * Filled by selector 6. Like the other cache fields, it starts null, is set the first time its
 * branch runs, and is never reset to null in this code.
 */
private var verifiedUserIcon: ImageVector? = null
/**
 * Filled by selector 7.
 */
private var expandMoreIcon: ImageVector? = null
/**
 * Filled by selector 8.
 */
private var expandLessIcon: ImageVector? = null
/**
 * Filled by selector 15.
 */
private var errorIcon: ImageVector? = null
/**
 * Filled by selectors 16 and 40, the only cache that two selectors share.
 */
private var fingerprintIcon: ImageVector? = null
/**
 * Filled by selector 22.
 */
private var lockIcon: ImageVector? = null

/**
 * Resolves an [ImageSource] to a concrete icon: an [ImageSource.SystemImage]
 * selector maps to a vector icon or a drawable resource, while an
 * [ImageSource.FileImage] is resolved into a drawable resource id.
 *
 * This is a Composable because resolving a drawable id requires the
 * current [Context].
 */
@androidx.compose.runtime.Composable
fun ImageSource.resolveIcon(): ResolvedIcon {
    // Binding this to source lets each branch read the subtype's fields through a smart cast.
    // Every branch returns, so nothing runs after the when.
    when (val source = this) {
        // Look the drawable up by name and wrap the resulting resource id.
        is ImageSource.FileImage -> {
            // The drawable is found by name at runtime, so a FileImage whose name has no drawable
            // in the app package reaches the caller as ResourceImage(0). This call is also the
            // reason resolveIcon has to be a Composable.
            val resId = source.image.resolveDrawableId()
            return ResolvedIcon.ResourceImage(resId)
        }
        is ImageSource.SystemImage -> {
            // source.image is an integer selector. Each value from 1 through 43 has a branch, and
            // any other value, such as 0 or 44, falls to the else branch and throws
            // NoWhenBranchMatchedException rather than returning a fallback icon.
            return when (source.image) {
                // Each branch resolves to the matching icon; some vector
                // icons are built on first use and cached.
                1 -> {
                    // Selectors 1 to 4 and the other plain Icons.Filled branches take a ready-made
                    // Material vector, so they keep no cache of their own.
                    val icon = Icons.Filled.Close
                    ResolvedIcon.VectorImage(icon)
                }
                2 -> {
                    val icon = Icons.Filled.Restaurant
                    ResolvedIcon.VectorImage(icon)
                }
                3 -> {
                    val icon = Icons.Filled.PhotoCamera
                    ResolvedIcon.VectorImage(icon)
                }
                4 -> {
                    val icon = Icons.Filled.Image
                    ResolvedIcon.VectorImage(icon)
                }
                5 -> {
                    // Copying the top-level var into a local lets Kotlin treat icon as non-null
                    // after the if, which it will not do for a mutable top-level property read
                    // directly.
                    var icon = checkCircleIcon
                    if (icon == null) {
                        // The 24 dp default size matches the 24 by 24 viewport, so one path unit
                        // draws as one dp at default size. Every vector built here uses this same
                        // frame.
                        val builder = ImageVector.Builder(name = "Filled.CheckCircle", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                        // A solid black fill is the only paint on the path, and no stroke is set.
                        val brush = SolidColor(Color.Black)
                        // The outer contour is a circle of radius 10 centred at (12,12). From the
                        // top point (12,2) the first curve reaches (2,12), the two relative
                        // reflective curves step by (10,10) to (12,22) and by (10,-10) to (22,12),
                        // and the last curve returns to (12,2).
                        val path = PathBuilder().moveTo(12.0f, 2.0f)
                        path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                        path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                        path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                        path.close()
                        // The second subpath is the check mark. It starts at (10,17), moves by
                        // (-5,-5) to (5,12), by (1.41,-1.41) to (6.41,10.59), to (10,14.17), by
                        // (7.59,-7.59) to (17.59,6.58), to (19,8), and back by (-9,9) to (10,17).
                        path.moveTo(10.0f, 17.0f)
                        path.lineToRelative(-5.0f, -5.0f)
                        path.lineToRelative(1.41f, -1.41f)
                        path.lineTo(10.0f, 14.17f)
                        path.lineToRelative(7.59f, -7.59f)
                        path.lineTo(19.0f, 8.0f)
                        path.lineToRelative(-9.0f, 9.0f)
                        path.close()
                        // Both subpaths go into one addPath call with the same brush, so they
                        // share a single fill and fill rule.
                        builder.addPath(pathData = path.nodes, fill = brush)
                        // The vector is built only when the cache is empty. Assigning the field
                        // afterwards is what makes the next call skip this whole block.
                        icon = builder.build()
                        checkCircleIcon = icon
                    }
                    ResolvedIcon.VectorImage(icon)
                }
                6 -> {
                    // This branch uses the same build-once pattern, with the cache kept in verifiedUserIcon.
                    // That variable is read here and written back after the build.
                    var icon = verifiedUserIcon
                    if (icon == null) {
                        val builder = ImageVector.Builder(name = "Filled.VerifiedUser", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                        val brush = SolidColor(Color.Black)
                        val path = PathBuilder()
                        // The shield outline starts at the tip (12,1) and goes to (3,5), then down
                        // 6 to (3,11). It curves by (9,12) to the bottom point (12,23), curves by
                        // (9,-12) to (21,11), rises to (21,5), and steps back by (-9,-4) to
                        // (12,1).
                        path.moveTo(12.0f, 1.0f)
                        path.lineTo(3.0f, 5.0f)
                        path.verticalLineToRelative(6.0f)
                        path.curveToRelative(0.0f, 5.55f, 3.84f, 10.74f, 9.0f, 12.0f)
                        path.curveToRelative(5.16f, -1.26f, 9.0f, -6.45f, 9.0f, -12.0f)
                        path.lineTo(21.0f, 5.0f)
                        path.lineToRelative(-9.0f, -4.0f)
                        path.close()
                        // This check mark is smaller than the one for selector 5. Its first stroke
                        // moves by (-4,-4) to (6,13), and its long stroke moves by (6.59,-6.59) to
                        // (16.59,7.58). It ends at (18,9) before closing back to (10,17).
                        path.moveTo(10.0f, 17.0f)
                        path.lineToRelative(-4.0f, -4.0f)
                        path.lineToRelative(1.41f, -1.41f)
                        path.lineTo(10.0f, 14.17f)
                        path.lineToRelative(6.59f, -6.59f)
                        path.lineTo(18.0f, 9.0f)
                        path.lineToRelative(-8.0f, 8.0f)
                        path.close()
                        builder.addPath(pathData = path.nodes, fill = brush)
                        icon = builder.build()
                        verifiedUserIcon = icon
                    }
                    ResolvedIcon.VectorImage(icon)
                }
                7 -> {
                    var icon = expandMoreIcon
                    if (icon == null) {
                        val builder = ImageVector.Builder(name = "Filled.ExpandMore", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                        val brush = SolidColor(Color.Black)
                        // Unlike the PathBuilder branches, this one lists PathNode values
                        // directly. addPath takes the same List<PathNode> either way, and each
                        // Relative node is an offset from the current point.
                        val nodes = ArrayList<PathNode>()
                        // Traced, the path runs from (16.59,8.59) to (12,13.17) to (7.41,8.59) to
                        // (6,10), then by (6,6) to (12,16) and by (6,-6) to (18,10), and closes
                        // back to the start. This gives a downward chevron whose tip is at
                        // (12,16).
                        nodes.add(PathNode.MoveTo(16.59f, 8.59f))
                        nodes.add(PathNode.LineTo(12.0f, 13.17f))
                        nodes.add(PathNode.LineTo(7.41f, 8.59f))
                        nodes.add(PathNode.LineTo(6.0f, 10.0f))
                        nodes.add(PathNode.RelativeLineTo(6.0f, 6.0f))
                        nodes.add(PathNode.RelativeLineTo(6.0f, -6.0f))
                        nodes.add(PathNode.Close)
                        builder.addPath(pathData = nodes, fill = brush)
                        icon = builder.build()
                        expandMoreIcon = icon
                    }
                    ResolvedIcon.VectorImage(icon)
                }
                8 -> {
                    var icon = expandLessIcon
                    if (icon == null) {
                        val builder = ImageVector.Builder(name = "Filled.ExpandLess", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                        val brush = SolidColor(Color.Black)
                        val nodes = ArrayList<PathNode>()
                        // This mirrors selector 7. It runs from (12,8) by (-6,6) to (6,14), by
                        // (1.41,1.41) to (7.41,15.41), to (12,10.83), by (4.59,4.58) to
                        // (16.59,15.41), to (18,14), and back to (12,8), so the tip points up.
                        nodes.add(PathNode.MoveTo(12.0f, 8.0f))
                        nodes.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
                        nodes.add(PathNode.RelativeLineTo(1.41f, 1.41f))
                        nodes.add(PathNode.LineTo(12.0f, 10.83f))
                        nodes.add(PathNode.RelativeLineTo(4.59f, 4.58f))
                        nodes.add(PathNode.LineTo(18.0f, 14.0f))
                        nodes.add(PathNode.Close)
                        builder.addPath(pathData = nodes, fill = brush)
                        icon = builder.build()
                        expandLessIcon = icon
                    }
                    ResolvedIcon.VectorImage(icon)
                }
                9 -> {
                    val icon = Icons.Filled.Info
                    ResolvedIcon.VectorImage(icon)
                }
                10 -> {
                    val icon = Icons.Filled.ChevronRight
                    ResolvedIcon.VectorImage(icon)
                }
                11 -> {
                    val icon = Icons.Filled.Search
                    ResolvedIcon.VectorImage(icon)
                }
                12 -> {
                    val icon = Icons.Filled.MyLocation
                    ResolvedIcon.VectorImage(icon)
                }
                13 -> {
                    // Selectors 13 and 14 both give Icons.Filled.Clear, so a caller cannot tell
                    // them apart by the returned icon.
                    val icon = Icons.Filled.Clear
                    ResolvedIcon.VectorImage(icon)
                }
                14 -> {
                    val icon = Icons.Filled.Clear
                    ResolvedIcon.VectorImage(icon)
                }
                15 -> {
                    // The error icon is cached in errorIcon. It follows the same null
                    // check, build and write-back steps as the other cached icons.
                    var icon = errorIcon
                    if (icon == null) {
                        val builder = ImageVector.Builder(name = "Filled.Error", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                        val brush = SolidColor(Color.Black)
                        // This is the same radius-10 circle as selector 5, and the two inner
                        // subpaths take the place of the check mark.
                        val path = PathBuilder().moveTo(12.0f, 2.0f)
                        path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                        path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                        path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                        path.close()
                        // The dot starts at (13,17) and steps left 2, up 2, right 2 and down 2.
                        // That makes a 2 by 2 square spanning x 11 to 13 and y 15 to 17.
                        path.moveTo(13.0f, 17.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        // The bar runs from (13,13) left to (11,13), up to (11,7), right to (13,7)
                        // and down 6 back to (13,13). That makes a 2 by 6 rectangle that ends 2
                        // units above the dot.
                        path.moveTo(13.0f, 13.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.lineTo(11.0f, 7.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(6.0f)
                        path.close()
                        builder.addPath(pathData = path.nodes, fill = brush)
                        icon = builder.build()
                        errorIcon = icon
                    }
                    ResolvedIcon.VectorImage(icon)
                }
                // Selectors 16 and 40 share this branch and one cached vector in
                // fingerprintIcon. Whichever value arrives first builds the fingerprint,
                // and the other then reuses it.
                16, 40 -> {
                    var icon = fingerprintIcon
                    if (icon == null) {
                        val builder = ImageVector.Builder(name = "Filled.Fingerprint", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                        val brush = SolidColor(Color.Black)
                        // The fingerprint is five closed outlines, each opened by its own moveTo.
                        // Relative curves measure from the end of the previous segment, so editing
                        // one segment shifts every later point in that subpath up to the next
                        // absolute command.
                        val path = PathBuilder().moveTo(17.81f, 4.47f)
                        path.curveToRelative(-0.08f, 0.0f, -0.16f, -0.02f, -0.23f, -0.06f)
                        path.curveTo(15.66f, 3.42f, 14.0f, 3.0f, 12.01f, 3.0f)
                        path.curveToRelative(-1.98f, 0.0f, -3.86f, 0.47f, -5.57f, 1.41f)
                        path.curveToRelative(-0.24f, 0.13f, -0.54f, 0.04f, -0.68f, -0.2f)
                        path.curveToRelative(-0.13f, -0.24f, -0.04f, -0.55f, 0.2f, -0.68f)
                        path.curveTo(7.82f, 2.52f, 9.86f, 2.0f, 12.01f, 2.0f)
                        path.curveToRelative(2.13f, 0.0f, 3.99f, 0.47f, 6.03f, 1.52f)
                        path.curveToRelative(0.25f, 0.13f, 0.34f, 0.43f, 0.21f, 0.67f)
                        path.curveToRelative(-0.09f, 0.18f, -0.26f, 0.28f, -0.44f, 0.28f)
                        path.close()
                        path.moveTo(3.5f, 9.72f)
                        path.curveToRelative(-0.1f, 0.0f, -0.2f, -0.03f, -0.29f, -0.09f)
                        path.curveToRelative(-0.23f, -0.16f, -0.28f, -0.47f, -0.12f, -0.7f)
                        path.curveToRelative(0.99f, -1.4f, 2.25f, -2.5f, 3.75f, -3.27f)
                        path.curveTo(9.98f, 4.04f, 14.0f, 4.03f, 17.15f, 5.65f)
                        path.curveToRelative(1.5f, 0.77f, 2.76f, 1.86f, 3.75f, 3.25f)
                        path.curveToRelative(0.16f, 0.22f, 0.11f, 0.54f, -0.12f, 0.7f)
                        path.curveToRelative(-0.23f, 0.16f, -0.54f, 0.11f, -0.7f, -0.12f)
                        path.curveToRelative(-0.9f, -1.26f, -2.04f, -2.25f, -3.39f, -2.94f)
                        path.curveToRelative(-2.87f, -1.47f, -6.54f, -1.47f, -9.4f, 0.01f)
                        path.curveToRelative(-1.36f, 0.7f, -2.5f, 1.7f, -3.4f, 2.96f)
                        path.curveToRelative(-0.08f, 0.14f, -0.23f, 0.21f, -0.39f, 0.21f)
                        path.close()
                        path.moveTo(9.75f, 21.79f)
                        path.curveToRelative(-0.13f, 0.0f, -0.26f, -0.05f, -0.35f, -0.15f)
                        path.curveToRelative(-0.87f, -0.87f, -1.34f, -1.43f, -2.01f, -2.64f)
                        path.curveToRelative(-0.69f, -1.23f, -1.05f, -2.73f, -1.05f, -4.34f)
                        path.curveToRelative(0.0f, -2.97f, 2.54f, -5.39f, 5.66f, -5.39f)
                        path.reflectiveCurveToRelative(5.66f, 2.42f, 5.66f, 5.39f)
                        path.curveToRelative(0.0f, 0.28f, -0.22f, 0.5f, -0.5f, 0.5f)
                        path.reflectiveCurveToRelative(-0.5f, -0.22f, -0.5f, -0.5f)
                        path.curveToRelative(0.0f, -2.42f, -2.09f, -4.39f, -4.66f, -4.39f)
                        path.curveToRelative(-2.57f, 0.0f, -4.66f, 1.97f, -4.66f, 4.39f)
                        path.curveToRelative(0.0f, 1.44f, 0.32f, 2.77f, 0.93f, 3.85f)
                        path.curveToRelative(0.64f, 1.15f, 1.08f, 1.64f, 1.85f, 2.42f)
                        path.curveToRelative(0.19f, 0.2f, 0.19f, 0.51f, 0.0f, 0.71f)
                        path.curveToRelative(-0.11f, 0.1f, -0.24f, 0.15f, -0.37f, 0.15f)
                        path.close()
                        path.moveTo(16.92f, 19.94f)
                        path.curveToRelative(-1.19f, 0.0f, -2.24f, -0.3f, -3.1f, -0.89f)
                        path.curveToRelative(-1.49f, -1.01f, -2.38f, -2.65f, -2.38f, -4.39f)
                        path.curveToRelative(0.0f, -0.28f, 0.22f, -0.5f, 0.5f, -0.5f)
                        path.reflectiveCurveToRelative(0.5f, 0.22f, 0.5f, 0.5f)
                        path.curveToRelative(0.0f, 1.41f, 0.72f, 2.74f, 1.94f, 3.56f)
                        path.curveToRelative(0.71f, 0.48f, 1.54f, 0.71f, 2.54f, 0.71f)
                        path.curveToRelative(0.24f, 0.0f, 0.64f, -0.03f, 1.04f, -0.1f)
                        path.curveToRelative(0.27f, -0.05f, 0.53f, 0.13f, 0.58f, 0.41f)
                        path.curveToRelative(0.05f, 0.27f, -0.13f, 0.53f, -0.41f, 0.58f)
                        path.curveToRelative(-0.57f, 0.11f, -1.07f, 0.12f, -1.21f, 0.12f)
                        path.close()
                        path.moveTo(14.91f, 22.0f)
                        path.curveToRelative(-0.04f, 0.0f, -0.09f, -0.01f, -0.13f, -0.02f)
                        path.curveToRelative(-1.59f, -0.44f, -2.63f, -1.03f, -3.72f, -2.1f)
                        path.curveToRelative(-1.4f, -1.39f, -2.17f, -3.24f, -2.17f, -5.22f)
                        path.curveToRelative(0.0f, -1.62f, 1.38f, -2.94f, 3.08f, -2.94f)
                        path.curveToRelative(1.7f, 0.0f, 3.08f, 1.32f, 3.08f, 2.94f)
                        path.curveToRelative(0.0f, 1.07f, 0.93f, 1.94f, 2.08f, 1.94f)
                        path.reflectiveCurveToRelative(2.08f, -0.87f, 2.08f, -1.94f)
                        path.curveToRelative(0.0f, -3.77f, -3.25f, -6.83f, -7.25f, -6.83f)
                        path.curveToRelative(-2.84f, 0.0f, -5.44f, 1.58f, -6.61f, 4.03f)
                        path.curveToRelative(-0.39f, 0.81f, -0.59f, 1.76f, -0.59f, 2.8f)
                        path.curveToRelative(0.0f, 0.78f, 0.07f, 2.01f, 0.67f, 3.61f)
                        path.curveToRelative(0.1f, 0.26f, -0.03f, 0.55f, -0.29f, 0.64f)
                        path.curveToRelative(-0.26f, 0.1f, -0.55f, -0.04f, -0.64f, -0.29f)
                        path.curveToRelative(-0.49f, -1.31f, -0.73f, -2.61f, -0.73f, -3.96f)
                        path.curveToRelative(0.0f, -1.2f, 0.23f, -2.29f, 0.68f, -3.24f)
                        path.curveToRelative(1.33f, -2.79f, 4.28f, -4.6f, 7.51f, -4.6f)
                        path.curveToRelative(4.55f, 0.0f, 8.25f, 3.51f, 8.25f, 7.83f)
                        path.curveToRelative(0.0f, 1.62f, -1.38f, 2.94f, -3.08f, 2.94f)
                        path.reflectiveCurveToRelative(-3.08f, -1.32f, -3.08f, -2.94f)
                        path.curveToRelative(0.0f, -1.07f, -0.93f, -1.94f, -2.08f, -1.94f)
                        path.reflectiveCurveToRelative(-2.08f, 0.87f, -2.08f, 1.94f)
                        path.curveToRelative(0.0f, 1.71f, 0.66f, 3.31f, 1.87f, 4.51f)
                        path.curveToRelative(0.95f, 0.94f, 1.86f, 1.46f, 3.27f, 1.85f)
                        path.curveToRelative(0.27f, 0.07f, 0.42f, 0.35f, 0.35f, 0.61f)
                        path.curveToRelative(-0.05f, 0.23f, -0.26f, 0.38f, -0.47f, 0.38f)
                        path.close()
                        // All five outlines share one addPath call and one brush.
                        builder.addPath(pathData = path.nodes, fill = brush)
                        icon = builder.build()
                        fingerprintIcon = icon
                    }
                    ResolvedIcon.VectorImage(icon)
                }
                17 -> {
                    val icon = Icons.Filled.Email
                    ResolvedIcon.VectorImage(icon)
                }
                18 -> {
                    // The drawable name comes from MiscHelpers.gearCheckKey and is looked up the
                    // same way as a FileImage name, so this branch yields 0 if no drawable has
                    // that name.
                    val resId = MiscHelpers.gearCheckKey.resolveDrawableId()
                    ResolvedIcon.ResourceImage(resId)
                }
                19 -> {
                    val icon = Icons.Filled.Phone
                    ResolvedIcon.VectorImage(icon)
                }
                20 -> {
                    val icon = Icons.Filled.Visibility
                    ResolvedIcon.VectorImage(icon)
                }
                21 -> {
                    val icon = Icons.Filled.VisibilityOff
                    ResolvedIcon.VectorImage(icon)
                }
                22 -> {
                    // The lock icon is cached in lockIcon, following the same build-once
                    // pattern as the other cached icons.
                    var icon = lockIcon
                    if (icon == null) {
                        val builder = ImageVector.Builder(name = "Filled.Lock", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
                        val brush = SolidColor(Color.Black)
                        val path = PathBuilder()
                        // The outer lock shape starts at (18,8), rises along the shackle side to
                        // (17,6), arcs by (-5,-5) to (12,1), mirrors down to (7,6) and drops to
                        // (7,8). The body then runs with 2-unit rounded corners through (4,10),
                        // (4,20), (6,22), (18,22), (20,20) and (20,10), ending back at (18,8).
                        path.moveTo(18.0f, 8.0f)
                        path.horizontalLineToRelative(-1.0f)
                        path.lineTo(17.0f, 6.0f)
                        path.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
                        path.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f)
                        path.verticalLineToRelative(2.0f)
                        path.lineTo(6.0f, 8.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(10.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(20.0f, 10.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        // The keyhole is a circle of radius 2 centred at (12,15). It is drawn as
                        // four quarter curves from (12,17) through (10,15), (12,13) and (14,15).
                        path.moveTo(12.0f, 17.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f)
                        path.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
                        path.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
                        path.close()
                        // The inner opening of the shackle is a gap from x 8.9 to 15.1 between y 6
                        // and 8, arched up to (12,2.9). It lies 1.9 units inside the outer arc on
                        // both sides and at the top.
                        path.moveTo(15.1f, 8.0f)
                        path.lineTo(8.9f, 8.0f)
                        path.lineTo(8.9f, 6.0f)
                        path.curveToRelative(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
                        path.curveToRelative(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        builder.addPath(pathData = path.nodes, fill = brush)
                        icon = builder.build()
                        lockIcon = icon
                    }
                    ResolvedIcon.VectorImage(icon)
                }
                23 -> {
                    val icon = Icons.Filled.RestaurantMenu
                    ResolvedIcon.VectorImage(icon)
                }
                24 -> {
                    val icon = Icons.Filled.Share
                    ResolvedIcon.VectorImage(icon)
                }
                25 -> {
                    val icon = Icons.Filled.ContentCopy
                    ResolvedIcon.VectorImage(icon)
                }
                26 -> {
                    val icon = Icons.Filled.Star
                    ResolvedIcon.VectorImage(icon)
                }
                // Selectors 27 and 29 both use the refresh icon, so they always give the same
                // icon.
                27 -> {
                    val icon = Icons.Filled.Refresh
                    ResolvedIcon.VectorImage(icon)
                }
                28 -> {
                    val icon = Icons.Filled.Map
                    ResolvedIcon.VectorImage(icon)
                }
                29 -> {
                    val icon = Icons.Filled.Refresh
                    ResolvedIcon.VectorImage(icon)
                }
                30 -> {
                    // Selectors 30 to 32 name their drawables through R directly. Unlike the name
                    // lookups, they cannot yield 0 at runtime, because a missing file fails the
                    // build instead.
                    ResolvedIcon.ResourceImage(R.drawable.person_fill_checkmark)
                }
                31 -> {
                    ResolvedIcon.ResourceImage(R.drawable.person_fill_questionmark)
                }
                32 -> {
                    ResolvedIcon.ResourceImage(R.drawable.person_fill_xmark)
                }
                // Selectors 33 and 34 share one icon, and 36 and 37 below share
                // AddCircle.
                33 -> {
                    val icon = Icons.Filled.ArrowBack
                    ResolvedIcon.VectorImage(icon)
                }
                34 -> {
                    val icon = Icons.Filled.ArrowBack
                    ResolvedIcon.VectorImage(icon)
                }
                35 -> {
                    val icon = Icons.Filled.StarBorder
                    ResolvedIcon.VectorImage(icon)
                }
                36 -> {
                    val icon = Icons.Filled.AddCircle
                    ResolvedIcon.VectorImage(icon)
                }
                37 -> {
                    val icon = Icons.Filled.AddCircle
                    ResolvedIcon.VectorImage(icon)
                }
                38 -> {
                    val icon = Icons.Filled.Settings
                    ResolvedIcon.VectorImage(icon)
                }
                39 -> {
                    val icon = Icons.Filled.Person
                    ResolvedIcon.VectorImage(icon)
                }
                41 -> {
                    val icon = Icons.Filled.Delete
                    ResolvedIcon.VectorImage(icon)
                }
                42 -> {
                    val icon = Icons.Filled.Edit
                    ResolvedIcon.VectorImage(icon)
                }
                43 -> {
                    val icon = Icons.Filled.CalendarToday
                    ResolvedIcon.VectorImage(icon)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}

/**
 * Turns the resolved icon into a painter.
 *
 * Vector icons are drawn through a vector painter, while drawable
 * resources are turned into a resource painter.
 */
@androidx.compose.runtime.Composable
fun ImageSource.painterFor(): Painter {
    // resolveIcon runs on every recomposition. For the cached selectors it hands back the same
    // ImageVector instance each time, and that instance is what rememberVectorPainter receives.
    val resolved = resolveIcon()
    return when (resolved) {
        is ResolvedIcon.VectorImage -> {
            val icon = resolved.imageVector
            // rememberVectorPainter remembers the painter it builds across recompositions.
            rememberVectorPainter(icon)
        }
        is ResolvedIcon.ResourceImage -> {
            val resId = resolved.resId
            // A resId of 0, as a failed name lookup returns, is passed here unchanged.
            painterResource(resId)
        }
    }
}

/**
 * Looks up a drawable resource id by the item's name in the
 * application's package.
 *
 * Returns 0 (no resource) when no such drawable exists.
 */
@androidx.compose.runtime.Composable
fun NamedItem.resolveDrawableId(): Int {
    // Reading LocalContext.current is what ties this lookup, and every function that calls it, to
    // composition.
    val context: Context = LocalContext.current
    val resources = context.resources
    val name = this.name
    // The application context's package name is used, so the name is matched against this app's
    // own drawables.
    val pkg = context.applicationContext.packageName
    // getIdentifier matches the bare resource name, so for a name such as "foo" it returns the id
    // that R.drawable.foo would have. Because the match is by string, renaming a drawable file
    // turns lookups of the old name into 0 without any build error.
    return resources.getIdentifier(name, "drawable", pkg)
}

/** The id of the app drawable with this name (0 when none); see [resolveDrawableId]. */
@androidx.compose.runtime.Composable
fun iconResource(name: String): Int = app.ui.ImageItem(name).resolveDrawableId()
