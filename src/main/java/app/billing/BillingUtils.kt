/*
 * Gathers unrelated helpers in one companion, plus the two interface methods of each instance.
 * flushPurchaseCache reads purchase JSON from PurchaseDetailsStore. It records tokens it has not
 * seen before in PurchaseLogState's preferences, logs purchases from the last day with their SKU
 * details through PurchaseLogger, and then empties the store. rememberMutableFlag and
 * getImageLoader read slots and composition keys from the GroupComposer passed to them, and
 * rememberMutableFlag opens and closes its own groups. drawLayerContent paints a
 * TextLayoutSnapshot onto a DrawCanvas, while decode and encode convert a pair of integers to and
 * from a DER sequence, with decode checking its input by calling encode.
 */
package app.billing

import analytics.PurchaseLogger
import android.content.Context
import androidx.compose.ui.platform.e0_2
import asn1.DerElementList
import asn1.DerEncodedSequence
import asn1.DerInteger
import asn1.DerObject
import asn1.DerSequence
import collections.MapSnapshots
import com.google.android.gms.internal.measurement.s8_2
import compose.ComposeFactories
import composition.CompositionKey
import composition.Effects
import composition.GroupComposer
import composition.MutableValue
import flags.FlagRegistry
import flags.FlagSupplier
import functions.TwoArgFunction
import geometry.PointValues
import graphics.DrawCanvas
import imagedefaults.DefaultImageLoaders
import imageloader.ImageLoaderHandle
import imageloader.ImageLoaderProvider
import imaging.ImageLoaderHolder
import interaction.InteractionEvents
import interaction.InteractionFlagCollector
import java.io.IOException
import java.math.BigInteger
import java.util.Arrays
import java.util.HashMap
import purchases.PurchaseDetailsStore
import purchases.PurchaseLogState
import signatures.SignatureEncoding
import sizes.SizePacking
import text.TextLayoutSnapshot
import units.PackedSizes
import vectors.VectorIcon

/**
 * Each instance is both a FlagSupplier and the DER signature codec; the companion holds the
 * helpers and two separate shared instances.
 */
class BillingUtils : FlagSupplier, SignatureEncoding {

    companion object {
        @JvmField val DEFAULT_INSTANCE = BillingUtils()
        @JvmField val SECONDARY_INSTANCE = BillingUtils()

        /**
         * Lowercase hexadecimal digits indexed by nibble value, so HEX_DIGITS[10] is 'a'.
         */
        @JvmField val HEX_DIGITS = "0123456789abcdef".toCharArray()

        /**
         * Stores the tokens of cached purchases, drops purchases whose token was already seen,
         * logs purchases made within the last day together with their SKU details and then
         * empties the purchase details map.
         */
        @JvmStatic
        fun flushPurchaseCache() {
            val skuDetailsMap = PurchaseDetailsStore.skuDetailsMap
            val currentPurchases = PurchaseDetailsStore.purchaseDetailsMap
            // initialize is called before cachedPurchaseSet, cachedPurchaseMap and
            // sharedPreferences are read from PurchaseLogState.
            PurchaseLogState.initialize()

            val purchaseDetailsResponseList = PurchaseLogState.cachedPurchaseSet
            val lastSyncedPurchases = PurchaseLogState.cachedPurchaseMap

            // Seconds since the epoch; each newly seen token is stored as "token;seconds", so
            // token abc at 1000 s becomes "abc;1000".
            val fiveMinuteCutoffTime = System.currentTimeMillis() / 1000
            // Iterating a snapshot lets entries be removed from currentPurchases inside the loop;
            // entries with no purchaseToken, or whose JSON read throws, are left in place.
            for ((key, purchase) in MapSnapshots.copyOf(currentPurchases)) {
                try {
                    if (!purchase.has("purchaseToken")) continue
                    val purchaseToken = purchase.getString("purchaseToken")
                    // A token already present in the cached map marks the purchase as handled
                    // before, so it is dropped and not logged again.
                    if (lastSyncedPurchases.containsKey(purchaseToken)) {
                        currentPurchases.remove(key)
                    } else {
                        purchaseDetailsResponseList.add("$purchaseToken;$fiveMinuteCutoffTime")
                    }
                } catch (ignored: Exception) { }

            }

            // The set, now holding this call's new tokens, is written under PURCHASE_DETAILS_SET;
            // apply writes it asynchronously.
            val energySavingModePrefs = PurchaseLogState.sharedPreferences
            energySavingModePrefs.edit().putStringSet(
                "PURCHASE_DETAILS_SET",
                purchaseDetailsResponseList
            ).apply()

            val filteredPurchases = HashMap(currentPurchases)
            val trialExpiryCutoffTime = System.currentTimeMillis() / 1000
            // Keys are the purchase JSON text and values are the matching SKU details text, so two
            // purchases with identical JSON collapse into one entry.
            val validPurchases: Map<String?, String?> = mutableMapOf()
            for (entry in filteredPurchases.entries) {
                val purchaseId = entry.key
                val purchaseDetail = entry.value
                val matchingSkuDetail = skuDetailsMap[purchaseId]

                if (purchaseDetail == null || !purchaseDetail.has("purchaseTime")) {
                    continue
                }

                try {
                    // purchaseTime is in milliseconds and is cut down to seconds. With the cutoff
                    // at 100000 s, a purchaseTime of 10000000 ms gives 10000 s, a gap of 90000 s
                    // above 86400, so that purchase is skipped.
                    val purchaseTimeSeconds = purchaseDetail.getLong("purchaseTime") / 1000

                    // Skip purchases made more than a day ago
                    if (trialExpiryCutoffTime - purchaseTimeSeconds > 60 * 60 * 24) {
                        continue
                    }

                    // A purchase with no SKU details under the same key is not logged.
                    if (matchingSkuDetail == null) {
                        continue
                    }

                    (validPurchases as MutableMap<String, String>)[purchaseDetail.toString()] = matchingSkuDetail.toString()
                } catch (ignored: Exception) { }
            }

            for ((key, value) in validPurchases) {
                if (key == null || value == null) {
                    continue
                }

                // Each surviving JSON pair is logged with false as the third argument.
                PurchaseLogger.logPurchase(key, value, false)
            }
            // Clears every remaining purchase, including ones skipped as old, lacking SKU details
            // or failing to parse, so a later call does not see them unless they are added again.
            PurchaseDetailsStore.purchaseDetailsMap.clear()
        }

        /** Remembers a flag that a launched effect keeps in sync with this interaction source. */
        @JvmStatic
        fun InteractionEvents.rememberMutableFlag(composer: GroupComposer, changed: Int): MutableValue<Boolean> {
            // Groups close in reverse order of opening; this outer group is ended just before the
            // return.
            composer.startGroup(-1805515472)
            composer.startGroup(-492369756)
            // On first composition the slot is EMPTY and a false state is stored; later
            // compositions read back the same state object, so the flag survives recomposition.
            var remembered = composer.nextSlot()
            if (remembered === GroupComposer.Slots.EMPTY) {
                remembered = ComposeFactories.mutableStateOf(false)
                composer.updateSlot(remembered)
            }
            composer.endGroup()
            val flag = remembered as MutableValue<Boolean>
            composer.startGroup(511388516)
            // The checks are joined with or, not ||, so the composer records both inputs every
            // time; if either the source or the flag object changed, a new collector replaces the
            // stored one.
            val inputsChanged = composer.changed(this) or composer.changed(flag)
            var collector = composer.nextSlot()
            if (inputsChanged || collector === GroupComposer.Slots.EMPTY) {
                collector = InteractionFlagCollector(this, flag, null)
                composer.updateSlot(collector)
            }
            composer.endGroup()
            // The effect is keyed on this source and runs the collector, which is given the flag
            // to update.
            Effects.launchedEffect(this, collector as TwoArgFunction, composer)
            composer.endGroup()
            return flag
        }

        /** Uses the provided loader if present, otherwise a shared one created once from the application context. */
        @JvmStatic
        fun getImageLoader(coil: CompositionKey, composer: GroupComposer): ImageLoaderHandle {
            // A loader provided through the coil key wins; the shared loader is used only when
            // that key yields null.
            var foregroundImageLoader = composer.consume(coil) as ImageLoaderHandle?
            if (foregroundImageLoader == null) {
                val appContext = composer.consume(e0_2.b_5) as Context
                // The unsynchronized read is the fast path, and the second read inside the lock
                // stops two threads that both saw null from each creating a loader.
                foregroundImageLoader = ImageLoaderHolder.instance
                    ?: synchronized(ImageLoaderHolder.lock) {
                        // If the application object implements ImageLoaderProvider, its
                        // newImageLoader is used, otherwise DefaultImageLoaders.create; either
                        // result is stored in the holder so later calls reuse it.
                        ImageLoaderHolder.instance
                            ?: ((appContext.applicationContext as? ImageLoaderProvider)?.newImageLoader()
                                ?: DefaultImageLoaders.create(appContext)).also { ImageLoaderHolder.instance = it }
                    }
            }
            return foregroundImageLoader
        }

        @JvmField
        var cachedResult: VectorIcon? = null

        /** Paints the laid out text, clipping to the layout size when it overflows and overflow mode 3 is not set. */
        @JvmStatic
        fun drawLayerContent(canvas: DrawCanvas, offsets: TextLayoutSnapshot) {
            val packedSize = offsets.size
            // The packed size holds the width in its upper 32 bits, so a packed value of (300 shl
            // 32) or 40 gives width 300; the height is read through PackedSizes.height.
            val width = (packedSize shr 32).toInt().toFloat()
            // Overflow means any of three cases: text wider than the layout, text truncated by the
            // line limit, or text taller than the layout.
            val hasVisualOverflow = width < offsets.multiParagraph.width ||
                offsets.multiParagraph.didExceedMaxLines ||
                PackedSizes.height(packedSize) < offsets.multiParagraph.height
            // An overflow value of 3 turns clipping off even when the text overflows.
            val shouldClip = hasVisualOverflow && offsets.layoutInput.overflow != 3
            if (shouldClip) {
                val height = PackedSizes.height(packedSize).toFloat()
                val clipRect = ComposeFactories.rectOf(PointValues.ZERO, SizePacking.pack(width, height))
                // save comes before clipRect so that the restore in the finally block removes only
                // this clip, even if painting throws.
                canvas.save()
                canvas.clipRect(clipRect, 1)
            }
            try {
                // A brush foreground is painted with its alpha; without one, the style's color is
                // used.
                val renderable = offsets.layoutInput.style.spanStyle.foreground.brush()
                val style = offsets.layoutInput.style
                if (renderable != null) {
                    offsets.multiParagraph.paintWithBrush(canvas, renderable, style.spanStyle.foreground.alpha(), style.spanStyle.shadow, style.spanStyle.decoration)
                } else {
                    offsets.multiParagraph.paintWithColor(canvas, style.color(), style.spanStyle.shadow, style.spanStyle.decoration)
                }
            } finally {
                if (shouldClip) {
                    canvas.restore()
                }
            }
        }
    }

    override fun get(): Any {
        val registeredFlags = FlagRegistry.flags
        return s8_2.d.a().y()
    }

    /**
     * Parses a DER sequence of two integers, each non-negative and below [rs] when given,
     * and accepts it only if encoding them again yields the same bytes.
     */
    @Throws(IOException::class)
    override fun decode(rs: BigInteger?, rgs: ByteArray): Array<BigInteger> {
        // The casts throw ClassCastException when the input is not a sequence or its elements are
        // not integers, so not every malformed input ends as IllegalArgumentException.
        val seq = DerObject.fromBytes(rgs) as DerSequence
        if (seq.size() != 2) {
            throw IllegalArgumentException("Malformed signature")
        }
        val r = (seq.elementAt(0) as DerInteger).value()
        // A null rs skips the upper bound and leaves only the sign check.
        if (r.signum() < 0 || rs != null && r >= rs) {
            throw IllegalArgumentException("Value out of range")
        }
        val s = (seq.elementAt(1) as DerInteger).value()
        if (s.signum() < 0 || rs != null && s >= rs) {
            throw IllegalArgumentException("Value out of range")
        }
        // Re-encoding accepts a single form: input that parses to the same r and s but, for
        // example, has a redundant leading zero byte in an integer encodes differently and is
        // rejected.
        if (!Arrays.equals(encode(rs, r, s), rgs)) {
            throw IllegalArgumentException("Malformed signature")
        }
        return arrayOf(r, s)
    }

    @Throws(IOException::class)
    override fun encode(rs: BigInteger?, r: BigInteger, s: BigInteger): ByteArray {
        val v = DerElementList()
        // Values are checked the same way decode checks them, so decode's re-encoding cannot fail
        // on values it has already accepted.
        if (r.signum() < 0 || rs != null && r >= rs) {
            throw IllegalArgumentException("Value out of range")
        }
        v.add(DerInteger(r))
        if (s.signum() < 0 || rs != null && s >= rs) {
            throw IllegalArgumentException("Value out of range")
        }
        v.add(DerInteger(s))
        // The two integers are wrapped as one SEQUENCE and encoded with the DER rules.
        return DerEncodedSequence(v).encoded("DER")
    }
}
