/*
 * Turns message characters into small code values for either a text set (mode 0) or an X12 set
 * (other modes). encodeChar maps one character to its values. Only mode 1 has its own encode loop
 * and end step, which write full triplets and settle what is left. Every other mode hands encode
 * and handleEnd to TripletEncoder.
 */
package codec

import encoding.TripletEncoder
import kotlin.jvm.internal.j_2

/**
 * Mode 0 encodes text characters, any other mode encodes X12 characters.
 */
class ModeEncoder(@JvmField val mode: Int) :
    TripletEncoder() {
    override fun encodingMode(): Int {
        return when (mode) {
            0 -> 2
            else -> 3
        }
    }

    /**
     * Returns how many values it appended. The X12 branch always appends exactly one, and the text
     * branch appends one or more.
     */
    override fun encodeChar(c: Char, result: StringBuilder): Int {
        val ch = c.code
        when (mode) {
            0 -> {
                when {
                    // Space, digits and lowercase letters take one value each: '5' (53) gives 53 -
                    // 48 + 4 = 9, and 'z' gives 39.
                    ch == 32 -> {
                        result.append(3.toChar())
                        return 1
                    }
                    ch in 48..57 -> {
                        result.append((ch - 48 + 4).toChar())
                        return 1
                    }
                    ch in 97..122 -> {
                        result.append((ch - 97 + 14).toChar())
                        return 1
                    }
                    // Every other character takes a shift value of 0, 1 or 2, then an index. Tab
                    // (9) gives 0, 9.
                    ch < 32 -> {
                        result.append(0.toChar())
                        result.append(ch.toChar())
                        return 2
                    }
                    // The three shift-1 ranges fill indexes 0-14, 15-21 and 22-26 with no overlap:
                    // ':' (58) gives 1, 15.
                    ch in 33..47 -> {
                        result.append(1.toChar())
                        result.append((ch - 33).toChar())
                        return 2
                    }
                    ch in 58..64 -> {
                        result.append(1.toChar())
                        result.append((ch - 58 + 15).toChar())
                        return 2
                    }
                    ch in 91..95 -> {
                        result.append(1.toChar())
                        result.append((ch - 91 + 22).toChar())
                        return 2
                    }
                    ch == 96 -> {
                        result.append(2.toChar())
                        result.append((ch - 96).toChar())
                        return 2
                    }
                    ch in 65..90 -> {
                        result.append(2.toChar())
                        result.append((ch - 65 + 1).toChar())
                        return 2
                    }
                    ch in 123..127 -> {
                        result.append(2.toChar())
                        result.append((ch - 123 + 27).toChar())
                        return 2
                    }
                    else -> {
                        // Upper shift, then the character with its high bit cleared
                        result.append("\u0001\u001e")
                        // Codes of 128 and up recurse on ch - 128: 'é' (233) becomes 'i' (105),
                        // which appends 1, 30, 22 and returns 3.
                        return 2 + encodeChar((ch - 128).toChar(), result)
                    }
                }
            }
            else -> {
                // 'C' (67) gives 67 - 65 + 14 = 16.
                val value = when (ch) {
                    13 -> 0
                    32 -> 3
                    42 -> 1
                    62 -> 2
                    in 48..57 -> ch - 48 + 4
                    in 65..90 -> ch - 65 + 14
                    else -> {
                        // Any other character never yields a value, because this branch ends by
                        // throwing.
                        j_2.D(ch.toChar())
                        throw NullPointerException()
                    }
                }
                result.append(value.toChar())
                return 1
            }
        }
    }

    override fun handleEnd(context: PlanCard, buffer: StringBuilder) {
        when (mode) {
            1 -> {
                context.updateSymbolInfo(context.codewordCount())
                val available = context.symbolInfo.dataCapacity - context.codewordCount()
                // Moves pos back by buffer.length. In mode 1, each character read adds exactly one
                // value to the buffer.
                context.pos -= buffer.length
                // The codeword is skipped only when the characters left equal the codewords still
                // available and both are at most 1. For example, 1 left with 1 available skips it,
                // while 2 left with 2 available writes it.
                if (context.message.length - context.skipAtEnd - context.pos > 1 || available > 1 || context.message.length - context.skipAtEnd - context.pos != available) {
                    context.writeCodeword('\u00fe')
                }
                if (context.newEncoding < 0) {
                    context.newEncoding = 0
                }
            }
            else -> super.handleEnd(context, buffer)
        }
    }

    override fun encode(context: PlanCard) {
        when (mode) {
            1 -> {
                val buffer = StringBuilder()
                while (context.hasMoreCharacters()) {
                    val c = context.currentChar()
                    context.pos++
                    encodeChar(c, buffer)
                    if (buffer.length % 3 == 0) {
                        TripletEncoder.writeNextTriplet(context, buffer)
                        // If the mode computed for the current position differs from this
                        // encoder's mode, newEncoding becomes 0 and the loop stops; handleEnd
                        // still runs afterwards.
                        val newMode = j_2.H(context.pos, encodingMode(), context.message)
                        if (newMode != encodingMode()) {
                            context.newEncoding = 0
                            break
                        }
                    }
                }
                handleEnd(context, buffer)
            }
            else -> super.encode(context)
        }
    }
}
