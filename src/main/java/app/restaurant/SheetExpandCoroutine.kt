/*
 * Wraps the suspending call sheetState.b.i() so it can be launched as one unit.
 */
package app.restaurant

import h0.o0_2

class SheetExpandCoroutine(private val sheetState: o0_2) {
    suspend fun run() = sheetState.b.i()
}
