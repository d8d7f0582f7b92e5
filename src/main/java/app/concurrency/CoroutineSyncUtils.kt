/*
 * Combines coroutine suspension helpers, a lazily built chevron icon and modular arithmetic on
 * 160-bit numbers held in five 32-bit words, least significant word first. delayCoroutine hands
 * the wait and the continuation to the object returned by getContinuationDelay, and delayNanos
 * turns a Duration into milliseconds for it. Each field operation does its wide step with NatOps
 * into a ten-word buffer and passes that buffer to reduceFieldElement. reduceFieldElement folds
 * the high half into five words and hands the leftover carry to reduceCarry for a final
 * conditional subtraction of the prime. The companion's init block fills the constant arrays and
 * the state tokens.
 */
package app.concurrency

import androidx.fragment.app.r0_2
import arith.NatOps
import com.google.android.gms.internal.measurement.w9_2
import flags.FlagRegistry
import flags.FlagSupplier
import graphics.ColorValues
import graphics.SolidFill
import kotlinx.coroutines.i0_2
import kotlinx.coroutines.internal.t_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.l_2
import kotlinx.coroutines.sync.d_2
import vectors.PathCommand
import vectors.VectorIcon
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration

class CoroutineSyncUtils : FlagSupplier {

    companion object {
        /**
         * Filled by buildChevronRight on its first call and returned on every later call.
         */
        @JvmField var cachedChevronIcon: VectorIcon? = null
        /**
         * The prime's five words, least significant first, which reduceCarry compares a result
         * against.
         */
        @JvmField val FIELD_ZERO_CONSTANTS: IntArray
        @JvmField val FIELD_ONE_CONSTANTS: IntArray
        @JvmField val FIELD_TWO_CONSTANTS: IntArray
        @JvmField val unlockFailToken: t_2
        @JvmField val lockedToken: t_2
        @JvmField val unlockedToken: t_2
        /**
         * Mutex state holders wrapping the LOCKED and UNLOCKED tokens created in init.
         */
        @JvmField val lockedMutex: kotlinx.coroutines.sync.b_2
        @JvmField val unlockedMutex: kotlinx.coroutines.sync.b_2

        @JvmField val defaultInstance: CoroutineSyncUtils = CoroutineSyncUtils()
        @JvmField val secondaryInstance: CoroutineSyncUtils = CoroutineSyncUtils()


        /** Returns a new unlocked mutex. */
        @JvmStatic
        fun createMutex(): d_2 {
            return d_2(false)
        }

        /** Suspends until the calling coroutine is cancelled; never returns normally. */
        @JvmStatic
        suspend fun yieldCoroutine(): Nothing {
            suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
                val cancellable = l_2<Nothing>(1, r0_2.n(continuation))
                cancellable.s()
                cancellable.p()
            }
        }

        @JvmStatic
        suspend fun delayCoroutine(ms: Long) {
            // Zero and negative delays return at once without suspending.
            if (ms <= 0) return

            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                val cancellable = l_2<Unit>(1, r0_2.n(continuation))
                cancellable.s()
                // With Long.MAX_VALUE no resume is scheduled, so only cancellation ends the wait
                if (ms < Long.MAX_VALUE) {
                    cancellable.y.getContinuationDelay().h(ms, cancellable)
                }
                cancellable.p()
            }
        }

        /** Delays for the duration rounded down to milliseconds, but at least one millisecond if it is positive. */
        @JvmStatic
        suspend fun delayNanos(nanos: Duration) {
            // 1.5 ms gives 1, 0.4 ms is raised to 1, and a zero or negative duration stays 0, so
            // delayCoroutine returns at once.
            var millis = 0L
            if (nanos > Duration.ZERO) {
                millis = nanos.inWholeMilliseconds
                if (millis < 1L) {
                    millis = 1L
                }
            }
            delayCoroutine(millis)
        }

        @JvmStatic
        fun CoroutineContext.getContinuationDelay(): l0_2 {
            // Falls back to i0_2.a when the context has no interceptor or its interceptor is not
            // an l0_2.
            return get(ContinuationInterceptor) as? l0_2 ?: i0_2.a
        }

        @JvmStatic
        fun buildChevronRight(): VectorIcon {
            cachedChevronIcon?.let { return it }
            val builder = VectorIcon.Builder("Filled.ChevronRight")
            val fill = SolidFill(ColorValues.BLACK)
            val pathNodes = ArrayList<Any>()
            // The path runs (10,6), (8.59,7.41), (13.17,12), then relatively to (8.59,16.59), on
            // to (10,18), relatively to (16,12), and closes back to (10,6), tracing a chevron that
            // points right.
            pathNodes.add(PathCommand.MoveTo(10.0f, 6.0f))
            pathNodes.add(PathCommand.LineTo(8.59f, 7.41f))
            pathNodes.add(PathCommand.LineTo(13.17f, 12.0f))
            pathNodes.add(PathCommand.RelativeLineTo(-4.58f, 4.59f))
            pathNodes.add(PathCommand.LineTo(10.0f, 18.0f))
            pathNodes.add(PathCommand.RelativeLineTo(6.0f, -6.0f))
            pathNodes.add(PathCommand.Close.INSTANCE)
            VectorIcon.Builder.addPath(builder, pathNodes, fill)
            return builder.build().also { cachedChevronIcon = it }
        }

        /**
         * Squares x into z modulo the field prime 2^160 - 2^31 - 1.
         */
        @JvmStatic
        fun squareFieldElement(x: IntArray, z: IntArray) {
            // Ten words hold the full 320-bit product of two five-word values before reduction.
            val xx = IntArray(10)
            NatOps.square(x, xx)
            reduceFieldElement(xx, z)
        }

        /**
         * Squares x n times into z modulo the field prime; at least one squaring is done.
         */
        @JvmStatic
        fun squareNTimes(n: Int, x: IntArray, z: IntArray) {
            // With n of 3 this squares, makes two loop passes of reduce and square, then reduces
            // once more, giving three squarings; with n of 1 or less the loop does nothing and one
            // squaring results.
            val t = IntArray(10)
            NatOps.square(x, t)
            for (i in n - 1 downTo 1) {
                reduceFieldElement(t, z)
                NatOps.square(z, t)
            }
            reduceFieldElement(t, z)
        }

        /**
         * Multiplies x by y into z modulo the field prime.
         */
        @JvmStatic
        fun multiplyFieldElements(x: IntArray, y: IntArray, z: IntArray) {
            val tt = IntArray(10)
            NatOps.multiply(x, y, tt)
            reduceFieldElement(tt, z)
        }


        /**
         * Subtracts y from x into z modulo the field prime.
         */
        @JvmStatic
        fun subtractFieldElements(x: IntArray, y: IntArray, z: IntArray) {
            // c is nonzero when y exceeds x, and z then holds x - y + 2^160.
            val c = NatOps.subtract(x, y, z)
            if (c != 0) {
                // On a borrow, subtract 2^160 - p = 2^31 + 1 to bring the result back into range
                val c0 = (z[0].toLong() and 0xFFFFFFFFL) - (0xFFFFFFFFL and (-2147483647).toLong())
                z[0] = c0.toInt()
                // A negative c0 means the low word borrowed, and decrementAt carries that borrow
                // upward starting at word 1.
                if (c0 shr 32 != 0L) {
                    NatOps.decrementAt(5, 1, z)
                }
            }
        }

        /**
         * Reduces the ten-word value x into the five words of z, using 2^160 = 2^31 + 1 modulo the field prime.
         */
        @JvmStatic
        fun reduceFieldElement(x: IntArray, z: IntArray) {
            // Words 5 to 9 are weighted by 2^160, so each is added once as is and once shifted
            // left by 31 into the word five places lower; the masks read every word as unsigned.
            val x5 = x[5].toLong() and 0xFFFFFFFFL
            val x6 = x[6].toLong() and 0xFFFFFFFFL
            val x7 = x[7].toLong() and 0xFFFFFFFFL
            val x8 = x[8].toLong() and 0xFFFFFFFFL
            val x9 = x[9].toLong() and 0xFFFFFFFFL
            // Each sum can pass 2^63 but stays below 2^64, so the carry is taken with ushr, which
            // reads t as unsigned.
            var t = (x[0].toLong() and 0xFFFFFFFFL) + x5 + (x5 shl 31)
            z[0] = t.toInt()
            t = (x[1].toLong() and 0xFFFFFFFFL) + x6 + (x6 shl 31) + (t ushr 32)
            z[1] = t.toInt()
            t = (x[2].toLong() and 0xFFFFFFFFL) + x7 + (x7 shl 31) + (t ushr 32)
            z[2] = t.toInt()
            t = (x[3].toLong() and 0xFFFFFFFFL) + x8 + (x8 shl 31) + (t ushr 32)
            z[3] = t.toInt()
            t = (x[4].toLong() and 0xFFFFFFFFL) + x9 + (x9 shl 31) + (t ushr 32)
            z[4] = t.toInt()
            // The carry out of word 4 still weighs 2^160 and is folded in by reduceCarry.
            reduceCarry(z, (t ushr 32).toInt())
        }

        /**
         * Folds the carry word c0 back into z and subtracts the prime once more if z is still not below it.
         */
        @JvmStatic
        fun reduceCarry(z: IntArray, c0: Int) {
            // c0 weighs 2^160, which is congruent to 2^31 + 1, so c0 times 2^31 + 1 is added at
            // word 0, with its own carry going into word 1.
            if (c0 != 0) {
                val tt = (c0.toLong() and 0xFFFFFFFFL) * ((-2147483647).toLong() and 0xFFFFFFFFL) + (z[0].toLong() and 0xFFFFFFFFL)
                z[0] = tt.toInt()
                val c = (tt ushr 32) + (z[1].toLong() and 0xFFFFFFFFL)
                z[1] = c.toInt()
                // If the carry runs past word 4, the value has wrapped by 2^160, and adding 2^31 +
                // 1 restores it modulo p; the early return skips the final comparison.
                if (c ushr 32 != 0L && NatOps.incrementAt(5, 2, z) != 0) {
                    NatOps.addWordTo(5, -2147483647, z)
                    return
                }
            }

            // The prime's top word is all ones, so any z whose top word is not -1 is already below
            // it; the full comparison is needed only otherwise.
            if (z[4] != -1 || !NatOps.isAtLeast(z, FIELD_ZERO_CONSTANTS)) {
                return
            }

            // Adding 2^31 + 1 and dropping the carry out of five words is the same as subtracting
            // p once.
            NatOps.addWordTo(5, -2147483647, z)
        }

        init {
            FIELD_ZERO_CONSTANTS = intArrayOf(0x7FFFFFFF, -1, -1, -1, -1)
            FIELD_ONE_CONSTANTS =
                intArrayOf(0x00000001, 0x40000001, 0x00000000, 0x00000000, 0x00000000, -2, -2, -1, -1, -1)
            FIELD_TWO_CONSTANTS = intArrayOf(-1, -1073741826, -1, -1, -1, 1, 1)

            // The tokens are created before the mutex holders, which take them as constructor
            // arguments.
            unlockFailToken = t_2("UNLOCK_FAIL")
            lockedToken = t_2("LOCKED")
            unlockedToken = t_2("UNLOCKED")

            lockedMutex = kotlinx.coroutines.sync.b_2(lockedToken)
            unlockedMutex = kotlinx.coroutines.sync.b_2(unlockedToken)
        }
    }

    override fun get(): Any {
        val registeredFlags = FlagRegistry.flags
        return w9_2.d.a().b().toInt()
    }
}
