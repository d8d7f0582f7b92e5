/*
 * Makes the same suspending call as SheetExpandCoroutine, sheetState.b.i().
 */
package app.restaurant

import h0.o0_2

class SheetHideCoroutine(
    private val sheetState: o0_2
) {
    suspend fun run() = sheetState.b.i()
}
