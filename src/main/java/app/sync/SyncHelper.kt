/*
 * Stateless static helpers exposed to Java callers through JvmStatic. None keeps anything between
 * calls, and putEntry writes into the map that the caller passes in.
 */
package app.sync

import bindings.Binding
import codes.CodedValue
import encoding.StructureEncoder
import encoding.ValueEncoder
import generated.StructureDescriptor
import org.bouncycastle.crypto.h_2

import java.util.HashMap

object SyncHelper {

    /** Maps the codes 1 to 6 to their key suffixes; any other code throws. */
    @JvmStatic
    fun codeSuffix(uniqueId: Int): String= when (uniqueId) {
        1 -> {
            "_fstec"
        }

        2 -> {
            "_fsntc"
        }

        3 -> {
            "_tsns"
        }

        4 -> {
            "_fr_tot"
        }

        5 -> {
            "_fr_slo"
        }

        6 -> {
            "_fr_fzn"
        }


        else -> {
            // The exception carries no message, so a code such as 0 or 7 yields a bare
            // NullPointerException.
            throw NullPointerException()
        }
    }

    /**
     * Only the encoder and serializer are used; first, second and third do not affect the result,
     * which is whatever startStructure returns.
     */
    @JvmStatic
    fun structureFor(
        hashCode: ValueEncoder,
        serializer: StructureDescriptor,
        first: String,
        second: StructureDescriptor,
        third: String
    ): StructureEncoder = hashCode.startStructure(serializer)

    @JvmStatic
    fun prefixedClassName(keySize: h_2, prefix: String): String = prefix + keySize.javaClass.name

    @JvmStatic
    fun bindingMapOf(unit: Class<*>, it: Binding): HashMap<Class<*>, Binding> = HashMap<Class<*>, Binding>().apply { put(unit, it) }

    /**
     * Any entry already stored under mac is replaced by a new CodedValue built from k1 and k2.
     */
    @JvmStatic
    fun putEntry(k1:Int,k2:String,map: HashMap<String,CodedValue>,mac:String){
        map[mac] = CodedValue(k1,k2)
    }




}
