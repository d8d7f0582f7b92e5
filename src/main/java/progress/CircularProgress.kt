/*
 * Draws an endlessly animated circular arc as a Compose function. It first records which of its
 * four parameters changed and fills in defaults. It then drives four values from one transition
 * object and draws an arc from them on each frame. Finally, it registers itself to be re-run with
 * the same resolved arguments.
 */
package progress

import androidx.activity.n_2
import androidx.compose.ui.platform.c1_2
import b1.f_2
import e1.e_2
import h0.d1_2
import h0.e1_2
import h0.g5_2
import kotlin.math.abs
import kotlin.math.max
import l0.e3_2
import l0.j_2
import unit.b_2
import t.j0
import t.o1_2
import t.r_2
import t.x_2
import v.f1_2
import v.q_2
import v.x2_2
import x0.h_2
import y.m1_2

object CircularProgress {
    @JvmField
    val easing = r_2(0.4f, 0.2f)

    private val StartKeyframes: (j0.b_2<Float>) -> Unit = { config ->
        config.a = 1332
        config.a(0, 0f).b = easing
        config.a(666, 290f)
    }
    private val EndKeyframes: (j0.b_2<Float>) -> Unit = { config ->
        config.a = 1332
        config.a(666, 0f).b = easing
        config.a(config.a, 290f)
    }

    @JvmStatic
    fun circularProgressIndicator(
        modifier: h_2,
        color: Long,
        diameter: Float,
        strokeWidth: Float,
        parentComposer: j_2,
        changed: Int,
        defaults: Int
    ) {
        var modifier = modifier
        var color = color
        var diameter = diameter
        var strokeWidth = strokeWidth
        var dirty = changed
        val composer = parentComposer.o(1131733351)
        // Change flags per parameter; a set bit in defaults means the default value is used
        val modifierDefault = defaults and 1
        // Each parameter owns a three-bit slot in changed: modifier 0xe, color 0x70, diameter
        // 0x380 and strokeWidth 0x1c00. An empty slot is set to 4, 32, 256 or 2048 when the
        // composer comparison reports a change, and to 2, 16, 128 or 1024 otherwise.
        if (modifierDefault != 0) {
            dirty = changed or 6
        } else if ((changed and 0xe) == 0) {
            dirty = (if (composer.J(modifier)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if ((defaults and 2) == 0 && composer.j(color)) 32 else 16)
        }
        val diameterDefault = defaults and 4
        if (diameterDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x380) == 0) {
            dirty = dirty or (if (composer.g(diameter)) 256 else 128)
        }
        if ((changed and 0x1c00) == 0) {
            dirty = dirty or (if ((defaults and 8) == 0 && composer.g(strokeWidth)) 2048 else 1024)
        }
        // 1170 is 2 + 16 + 128 + 1024, the unchanged value of all four slots under the mask
        // 0x16db. Only then, and only if composer.r() also holds, is the body passed over.
        if ((dirty and 0x16db) == 1170 && composer.r()) {
            composer.z()
        } else {
            composer.y0()
            // The restart call sets the lowest bit of changed, so defaults are not filled in again
            // there unless composer.c0() holds.
            if ((changed and 1) != 0 && !composer.c0()) {
                composer.z()
            } else {
                if (modifierDefault != 0) {
                    modifier = h_2.a_2.c
                }
                if ((defaults and 2) != 0) {
                    color = (composer.I(e1_2.a_6) as d1_2).h()
                }
                if (diameterDefault != 0) {
                    diameter = 40f
                }
                if ((defaults and 8) != 0) {
                    strokeWidth = g5_2.a
                }
            }
            composer.W()
            val density = composer.I(c1_2.e_4) as b_2
            val circularProgressStroke = e1.h_2(density.o0(strokeWidth), 0f, 2, 0, 26)
            val infiniteTransition = kotlin.jvm.internal.j_2.P(composer)
            // 6660 is five times 1332, the span the other three values use.
            val baseRotation = kotlin.jvm.internal.j_2.j(
                infiniteTransition,
                0,
                5,
                o1_2.b_5,
                ub.a_2.t(ub.a_2.O(6660, 0, x_2.c, 2), 0, 6),
                composer
            )
            val headerAngleOffset = kotlin.jvm.internal.j_2.i(
                infiniteTransition,
                286f,
                ub.a_2.t(ub.a_2.O(1332, 0, x_2.c, 2), 0, 6),
                composer
            )
            // Both keyframe sets span 1332 and end at 290. The start set rises from 0 at 0 to 290
            // at 666, and the end set rises from 0 at 666 to 290 at 1332. Their difference is
            // therefore 290 at 666 and 0 at both ends.
            val currentRotationAngle = kotlin.jvm.internal.j_2.i(
                infiniteTransition,
                290f,
                ub.a_2.t(ub.a_2.z(StartKeyframes), 0, 6),
                composer
            )
            val currentRotationAngle2 = kotlin.jvm.internal.j_2.i(
                infiniteTransition,
                290f,
                ub.a_2.t(ub.a_2.z(EndKeyframes), 0, 6),
                composer
            )
            val canvasModifier = f1_2.a(null, m1_2.n(kotlin.jvm.internal.c0_2.H(modifier, true, x2_2.c), diameter), true)
            val drawStrokeWidth = strokeWidth
            val drawColor = color
            val drawDiameter = diameter
            q_2.a(canvasModifier, { drawScope: e_2 ->
                val currentRotationAngleOffset = ((baseRotation as e3_2<*>).value as Number).toInt() * 216f % 360f
                val startValue = ((currentRotationAngle as e3_2<*>).value as Number).toFloat()
                val endState = currentRotationAngle2 as e3_2<*>
                val sweep = abs(startValue - (endState.value as Number).toFloat())
                val rotation = ((headerAngleOffset as e3_2<*>).value as Number).toFloat() + (currentRotationAngleOffset + -90f)
                val arcStart = (endState.value as Number).toFloat() + rotation
                // Moves the start by half the stroke cap, converted from radians to degrees
                val startAngle = arcStart + drawStrokeWidth / (drawDiameter / 2f) * 57.29578f / 2f
                // The sweep passed on is never below 0.1, even when the start and end values meet.
                val sweepAngle = max(sweep, 0.1f)
                val halfStroke = circularProgressStroke.y / 2f
                // The arc box is offset by halfStroke and shrunk by twice that, so it is inset
                // equally on every side.
                val arcDimen = f_2.e(drawScope.f()) - 2f * halfStroke
                e_2.S0(
                    drawScope,
                    drawColor,
                    startAngle,
                    sweepAngle,
                    n_2.e(halfStroke, halfStroke),
                    d2.r_2.o(arcDimen, arcDimen),
                    0f,
                    circularProgressStroke,
                    832
                )
            }, composer, 0)
        }
        // When composer.Y() returns a scope, its d re-invokes this function with the values
        // captured after defaults were filled in, the same defaults mask, and changed with its
        // lowest bit set.
        val scope = composer.Y()
        if (scope != null) {
            val restartModifier = modifier
            val restartColor = color
            val restartDiameter = diameter
            val restartStrokeWidth = strokeWidth
            scope.d = { nextComposer: j_2, _: Int ->
                circularProgressIndicator(
                    restartModifier,
                    restartColor,
                    restartDiameter,
                    restartStrokeWidth,
                    nextComposer,
                    androidx.activity.q_2.N0(changed or 1),
                    defaults
                )
            }
        }
    }
}
