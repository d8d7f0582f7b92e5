/*
 * Groups unrelated helpers in one singleton: Compose toggle modifiers and remembered-value
 * updaters, serial-descriptor builders, binary searches, carry-less arithmetic on 131-bit
 * binary-field elements, leveled logging, canvas reorder barriers, cached vector icons, an HTTP
 * timeout wrapper and several interface overrides. The field arithmetic is layered: multiply runs
 * multiplyRaw, which calls multiplyWord five times, and then reduce, while squareRepeated
 * alternates squareRaw and reduce. Canvas barriers and the two icons keep mutable state in the
 * object's fields, filled on first use and reused after that. The overrides either forward to a
 * writer chosen by format ordinal or return fixed results.
 */
package app.util

import android.graphics.Canvas
import android.os.Build
import android.util.Log
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import api.ApiService
import com.google.android.gms.internal.measurement.s8_2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import model.ServiceReply
import model.ServiceRequest
import response.ApiResponse

/**
 * 其他工具类
 */
object MiscUtils : sc.h_2, ApiService, nc.j1_2, oh.f_2 {

    /**
     * Cache filled by buildAddCircleIcon on its first call; later calls return this instance
     * without rebuilding the path.
     */
    @JvmField
    var addCircleIcon: ImageVector? = null

    /**
     * Cache filled by buildPhotoCameraIcon on its first call and returned unchanged afterwards.
     */
    @JvmField
    var photoCameraIcon: ImageVector? = null

    /**
     * Reflected Canvas method, used below API 29 when a reorder barrier is requested; it stays
     * null if the lookup failed, and then the barrier call does nothing.
     */
    @JvmField
    var insertReorderBarrierMethod: Method? = null

    /**
     * Reflected counterpart used when setCanvasOrderBarrier is called with draw false; it is null
     * if the lookup failed.
     */
    @JvmField
    var insertInorderBarrierMethod: Method? = null

    /**
     * Set by resolveBarrierMethods whether or not the lookup succeeded, so a failed lookup is
     * never retried.
     */
    @JvmField
    var barrierMethodsResolved = false

    @JvmField
    val VECTOR_DRAWABLE_ATTRS = intArrayOf(
        android.R.attr.name, android.R.attr.tint, android.R.attr.height,
        android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
        android.R.attr.viewportWidth, android.R.attr.viewportHeight
    )

    @JvmField
    val GROUP_ATTRS = intArrayOf(
        android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
        android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
        android.R.attr.translateY
    )

    @JvmField
    val PATH_ATTRS = intArrayOf(
        android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
        android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
        android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
        android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
        android.R.attr.fillAlpha, android.R.attr.fillType
    )

    @JvmField
    val CLIP_PATH_ATTRS = intArrayOf(android.R.attr.name, android.R.attr.pathData)

    @JvmField
    val FIELD_CONSTANTS = longArrayOf(2791191049453778211L, 2791191049453778402L, 6L)

    /**
     * Shared zero-length arrays; they have no elements to change, so one instance can be handed
     * out everywhere instead of allocating new empty arrays.
     */
    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /**
     * 构建三态切换控件的 Modifier。
     */
    @JvmStatic
    fun triStateToggleModifier(
        state: ToggleableState,
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        role: Role?,
        onClick: () -> Unit,
    ): Modifier = Modifier.inspectable(inspectorInfo = NoInspectorInfo) {
        // clickable supplies click handling, indication and role, and the semantics block reports
        // the given tri-state to accessibility; mergeDescendants false keeps child semantics
        // separate. NoInspectorInfo attaches no inspector data to the wrapper.
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            role = role,
            onClick = onClick
        ).semantics(mergeDescendants = false) { toggleableState = state }
    }

    /**
     * 仅在插入时或值变化时记住新值，非插入时再应用到节点上。
     */
    @JvmStatic
    fun <T, V> updateIfChanged(composer: Composer, value: V, block: T.(V) -> Unit) {
        // inserting is read once so the same value decides both whether to remember and whether to
        // schedule block.
        val inserting = composer.inserting
        // During insertion the value is always stored; afterwards it is stored only when it
        // differs, by equals, from the remembered one.
        if (inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            // While inserting, only the remembered value is recorded and block is not scheduled; a
            // later recomposition with a different value schedules block on the node with that
            // value.
            if (!inserting) {
                composer.apply(value, block)
            }
        }
    }

    /**
     * Passes level 2, which logAtLevel writes as a warning.
     */
    inline fun logWarning(tag: String, msg: String, vararg args: Any?) = logAtLevel(2, tag, msg, *args)

    /**
     * 构建基本类型的序列化描述符，名称不能与内置类型冲突。
     */
    @JvmStatic
    fun createPrimitiveDescriptor(serialName: String, kind: fm.d_2): hm.j1_2 {
        // Empty or whitespace-only names fail with IllegalArgumentException before any built-in
        // name is compared.
        require(!serialName.isBlank()) { "Blank serial names are prohibited" }
        // Each key of hm.k1_2.a is tested; the name is rejected when the ul.n_2.F0 check matches
        // it against the capitalized simple name, either with a "kotlin." prefix or bare.
        for (kClass in hm.k1_2.a.keys) {
            val simpleName = kClass.b()!!
            val capitalized = hm.k1_2.a(simpleName)
            if (ul.n_2.F0(serialName, "kotlin.$capitalized") || ul.n_2.F0(serialName, capitalized)) {
                // The multi-line message text is passed through ul.j_2.x0 before it becomes the
                // exception message.
                throw IllegalArgumentException(
                    ul.j_2.x0(
                        "\n                The name of serial descriptor should uniquely identify associated serializer.\n                For serial name " +
                            serialName + " there already exist " + hm.k1_2.a(capitalized) +
                            "Serializer.\n                Please refer to SerialDescriptor documentation for additional information.\n            "
                    )
                )
            }
        }
        // Reached only when no built-in name clashed.
        return hm.j1_2(serialName, kind)
    }

    /**
     * 按位异或两个域元素。
     */
    @JvmStatic
    fun addElements(x: LongArray, y: LongArray, z: LongArray) {
        // Addition in a binary field is XOR, so no carries cross words; each index is read before
        // it is written, so z may be the same array as x or y, and all three need at least five
        // words.
        z[0] = x[0] xor y[0]
        z[1] = x[1] xor y[1]
        z[2] = x[2] xor y[2]
        z[3] = x[3] xor y[3]
        z[4] = x[4] xor y[4]
    }

    /**
     * 在有序数组的前 size 个元素中二分查找，找不到时返回插入位置的按位取反。
     */
    @JvmStatic
    fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
        // Only indices 0 to size-1 are searched and later elements are ignored; with size 0 the
        // loop never runs and the result is inv(0) = -1.
        var low = 0
        var high = size - 1
        while (low <= high) {
            // ushr keeps the midpoint non-negative even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        // Example over the first three elements [1, 3, 5] with value 4: mid 1 (3 < 4) sets low to
        // 2, mid 2 (5 > 4) sets high to 1, the loop ends and inv(2) = -3 is returned; callers get
        // the insertion index back with inv(result). With duplicate values, any matching index may
        // be returned.
        return low.inv()
    }

    /**
     * 在有序数组的前 size 个元素中二分查找，找不到时返回插入位置的按位取反。
     */
    @JvmStatic
    fun binarySearchLongs(size: Int, value: Long, array: LongArray): Int {
        // Same algorithm as binarySearchInts, over Long values but returning an Int position; for
        // example [10, 20] with value 30 ends with low 2 and returns -3.
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }

    /**
     * 构建类结构的序列化描述符。
     */
    @JvmStatic
    fun buildClassDescriptor(
        serialName: String,
        typeParameters: Array<fm.e_2>,
        builderAction: (fm.a_2) -> Unit,
    ): fm.f_2 {
        // Same blank-name rule as createPrimitiveDescriptor; there is no built-in name clash check
        // here.
        require(!serialName.isBlank()) { "Blank serial names are prohibited" }
        val builder = fm.a_2(serialName)
        // builderAction must run before the descriptor is built, because the element count is
        // taken from builder.b afterwards.
        builderAction(builder)
        // The kind is fixed to fm.k_2.a_2.a, the value buildDescriptor refuses, so class
        // structures can be built only here; typeParameters is converted with al.o_2.n1.
        return fm.f_2(serialName, fm.k_2.a_2.a, builder.b.size, al.o_2.n1(typeParameters), builder)
    }

    /**
     * 把每个测量对象关联到约束状态中的引用，并记录带标签的 id。
     */
    @JvmStatic
    fun mapMeasurables(state: q2.r_2, measurables: List<q1.b0_2>) {
        for (index in measurables.indices) {
            val measurable = measurables[index]
            // Id sources, in order: ub.a_2.q(measurable), then the b() value of measurable.b()
            // when that is a q2.l_2, then a fresh cj.g_2 object.
            var id: Any? = ub.a_2.q(measurable)
            if (id == null) {
                id = (measurable.b() as? q2.l_2)?.b()
                if (id == null) {
                    // 没有可用 id 时生成唯一对象
                    id = cj.g_2()
                }
            }
            // state.a(id) returns the reference for the id, and only u2.a_2 references are bound.
            val reference = state.a(id)
            if (reference is u2.a_2) {
                // The measurable is written both to the reference's J and, when K is present, to
                // K's j0, so both point at this pass's measurable.
                reference.J = measurable
                val widget = reference.K
                if (widget != null) {
                    widget.j0 = measurable
                }
            }
            // The tag is the a() value of the same q2.l_2 object. Only String ids are recorded, so
            // generated cj.g_2 ids are never tagged.
            val tag = (measurable.b() as? q2.l_2)?.a()
            if (tag != null && id is String) {
                val taggedReference = state.a(id)
                if (taggedReference is u2.a_2) {
                    val tags = state.c
                    val list: ArrayList<String>
                    // A tag's list is created on first use; an id seen twice under the same tag is
                    // appended twice.
                    if (!tags.containsKey(tag)) {
                        list = ArrayList()
                        tags[tag] = list
                    } else {
                        list = tags[tag]!!
                    }
                    list.add(id)
                }
            }
        }
    }

    /**
     * 构建指定种类的序列化描述符，类结构须使用 buildClassDescriptor。
     */
    @JvmStatic
    fun buildDescriptor(
        serialName: String,
        kind: fm.j_2,
        typeParameters: Array<fm.e_2>,
        builder: (fm.a_2) -> Unit,
    ): fm.f_2 {
        // Blank names are rejected exactly as in buildClassDescriptor.
        require(!serialName.isBlank()) { "Blank serial names are prohibited" }
        // The class kind has its own builder, buildClassDescriptor; passing it here throws
        // IllegalArgumentException.
        require(kind != fm.k_2.a_2.a) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        val descriptorBuilder = fm.a_2(serialName)
        // The builder lambda fills descriptorBuilder before its element count is read for the
        // descriptor.
        builder(descriptorBuilder)
        return fm.f_2(serialName, kind, descriptorBuilder.b.size, al.o_2.n1(typeParameters), descriptorBuilder)
    }

    /**
     * 仅校验参数非空。
     */
    @JvmStatic
    fun checkComposer(composer: Composer) {
    }

    /**
     * Passes level 1 to logAtLevel.
     */
    inline fun logInfo(tag: String, msg: String, vararg args: Any?) = logAtLevel(1, tag, msg, *args)

    /**
     * 按级别输出日志。级别：1 信息，2 警告，3 不输出。
     */
    @JvmStatic
    fun logAtLevel(level: Int, tag: String, msg: String, vararg args: Any?) {
        // Level 0 throws NullPointerException before any other check.
        if (level == 0) {
            throw NullPointerException()
        }
        // The level is shifted to a zero-based ordinal: 1 becomes 0, 2 becomes 1 and 3 becomes 2.
        val ordinal = level - 1
        // 低于警告级别的日志不输出
        if (ordinal >= 1) {
            // msg is used as a String.format pattern filled with args, so a literal percent sign
            // must be written as %%; the tag appears in square brackets after a fixed
            // parenthesized prefix.
            val line = String.format("(%s) [%s]: ", "24.4.0", tag) + String.format(msg, *args)
            if (ordinal != 0) {
                // Ordinal 1 (level 2) is logged as a warning under a fixed tag, then the method
                // returns.
                if (ordinal == 1) {
                    Log.w("Firestore", line)
                    return
                }
                // Ordinal 2 (level 3) is a misuse and throws IllegalStateException; higher levels
                // pass through without output.
                if (ordinal == 2) {
                    throw IllegalStateException("Trying to log something on level NONE")
                }
            } else {
                Log.i("Firestore", line)
            }
        }
    }

    /**
     * 在画布上插入重排序屏障或顺序屏障。
     *
     * @param canvas 目标画布。
     * @param draw 为 true 时插入重排序屏障，否则插入顺序屏障。
     */
    @JvmStatic
    fun setCanvasOrderBarrier(canvas: Canvas, draw: Boolean) {
        // 检查Android版本
        when {
            // 1. Android 10+ (API 29+)：使用辅助类
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> c1.q_2.a.a(canvas, draw)
            // 2. Android 10 以下：使用反射
            else -> {
                // The reflective lookup runs at most once per process, and later calls reuse the
                // cached Method objects.
                if (!barrierMethodsResolved) resolveBarrierMethods()
                try {
                    // A null Method makes ?.invoke a no-op, so the canvas gets no barrier and no
                    // error is raised.
                    if (draw) insertReorderBarrierMethod?.invoke(canvas)
                    if (!draw) insertInorderBarrierMethod?.invoke(canvas)
                } catch (e: IllegalAccessException) {
                    // 丢弃反射异常
                } catch (e: InvocationTargetException) {
                    // 丢弃反射异常
                }
            }
        }
    }

    /**
     * Looks up Canvas's insertReorderBarrier and insertInorderBarrier, makes them accessible and
     * stores them in the cached fields; if a lookup throws, the fields keep their previous values,
     * which are null on the first run.
     */
    private fun resolveBarrierMethods() {
        try {
            // On API 28 only, Class.getDeclaredMethod is itself called through a reflected Method;
            // other levels below 29 call getDeclaredMethod directly.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                    "getDeclaredMethod", String::class.java, Array<Class<*>>::class.java
                )
                insertReorderBarrierMethod = getDeclaredMethod.invoke(
                    Canvas::class.java, "insertReorderBarrier", emptyArray<Class<*>>()
                ) as Method
                insertInorderBarrierMethod = getDeclaredMethod.invoke(
                    Canvas::class.java, "insertInorderBarrier", emptyArray<Class<*>>()
                ) as Method
            } else {
                insertReorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                insertInorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
            }

            // Marking the methods accessible keeps invoke from failing with IllegalAccessException
            // when the method cannot be reached from this class.
            insertReorderBarrierMethod?.isAccessible = true
            insertInorderBarrierMethod?.isAccessible = true
        } catch (e: NoSuchMethodException) {
            // 静默失败
        } catch (e: InvocationTargetException) {
            // 静默失败
        } catch (e: IllegalAccessException) {
            // 静默失败
        }
        // This is outside the try, so a failed lookup still marks resolution as done.
        barrierMethodsResolved = true
    }

    /**
     * 构建添加圆圈图标。
     *
     * @return 圆圈图标。
     */
    @JvmStatic
    fun buildAddCircleIcon(): ImageVector {
        // A cached vector is returned when present; otherwise the icon is built once and stored.
        val addCircle = addCircleIcon
        if (addCircle != null) return addCircle
        // materialIcon uses the standard 24 by 24 viewport. The path is a radius-10 circle around
        // (12, 12), drawn as four curves, plus a plus sign whose arms are 2 units wide and span
        // from 7 to 17 on both axes.
        val icon = materialIcon(name = "Filled.AddCircle") {
            materialPath {
                moveTo(12.0f, 2.0f)
                curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                close()
                moveTo(17.0f, 13.0f)
                horizontalLineToRelative(-4.0f)
                verticalLineToRelative(4.0f)
                horizontalLineToRelative(-2.0f)
                verticalLineToRelative(-4.0f)
                lineTo(7.0f, 13.0f)
                verticalLineToRelative(-2.0f)
                horizontalLineToRelative(4.0f)
                lineTo(11.0f, 7.0f)
                horizontalLineToRelative(2.0f)
                verticalLineToRelative(4.0f)
                horizontalLineToRelative(4.0f)
                verticalLineToRelative(2.0f)
                close()
            }
        }
        // Storing the icon makes every later call return this same ImageVector.
        addCircleIcon = icon
        return icon
    }

    /**
     * 构建相机图标。
     *
     * @return 相机图标。
     */
    @JvmStatic
    fun buildPhotoCameraIcon(): ImageVector {
        // A cached vector is returned when present; otherwise the icon is built once and stored.
        val cameraIcon = photoCameraIcon
        if (cameraIcon != null) return cameraIcon
        // The first path is a lens circle of radius 3.2 around (12, 12), drawn as two half-circle
        // arcs 6.4 wide, because a single arc whose end point equals its start draws nothing. The
        // second path is the rounded body outline from y 2 to 20, with a radius-5 ring around (12,
        // 12).
        val icon = materialIcon(name = "Filled.PhotoCamera") {
            materialPath {
                moveTo(12.0f, 12.0f)
                moveToRelative(-3.2f, 0.0f)
                arcToRelative(3.2f, 3.2f, 0.0f, isMoreThanHalf = true, isPositiveArc = true, 6.4f, 0.0f)
                arcToRelative(3.2f, 3.2f, 0.0f, isMoreThanHalf = true, isPositiveArc = true, -6.4f, 0.0f)
            }
            materialPath {
                moveTo(9.0f, 2.0f)
                lineTo(7.17f, 4.0f)
                lineTo(4.0f, 4.0f)
                curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                verticalLineToRelative(12.0f)
                curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                horizontalLineToRelative(16.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                lineTo(22.0f, 6.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                horizontalLineToRelative(-3.17f)
                lineTo(15.0f, 2.0f)
                lineTo(9.0f, 2.0f)
                close()
                moveTo(12.0f, 17.0f)
                curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f)
                reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f)
                reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
                close()
            }
        }
        photoCameraIcon = icon
        return icon
    }

    /**
     * 两个域元素相乘，结果未约简。zz 同时用作查表缓冲区。
     */
    @JvmStatic
    fun multiplyRaw(x: LongArray, y: LongArray, zz: LongArray) {
        // Each three-word operand is cut into 44-bit limbs: a0 is bits 0–43, a1 is bits 44–87, and
        // a2 is bits 88–131, built from the top 40 bits of word 1 and the low 4 bits of word 2.
        val x0 = x[0]
        val x1 = x[1]
        val a2 = ((x[2] shl 40) xor (x1 ushr 24)) and 0xfffffffffffL
        val a1 = ((x1 shl 20) xor (x0 ushr 44)) and 0xfffffffffffL
        val a0 = x0 and 0xfffffffffffL
        val y0 = y[0]
        val y1 = y[1]
        val b2 = ((y1 ushr 24) xor (y[2] shl 40)) and 0xfffffffffffL
        val b1 = ((y1 shl 20) xor (y0 ushr 44)) and 0xfffffffffffL
        val b0 = y0 and 0xfffffffffffL
        // h holds five limb products, each stored as a low 44-bit half and a high half at offsets
        // 0, 2, 4, 6 and 8.
        val h = LongArray(10)
        // Five multiplyWord calls replace nine limb-by-limb products: a0·b0, a2·b2, the product of
        // the limb sums, and two products at points that mix limbs shifted by 1 and 2 bits. The
        // missing cross terms are recovered below by XOR interpolation.
        multiplyWord(zz, a0, b0, h, 0)
        multiplyWord(zz, a2, b2, h, 2)
        val aSum = a0 xor a1 xor a2
        val bSum = b0 xor b1 xor b2
        multiplyWord(zz, aSum, bSum, h, 4)
        val aShifted = (a1 shl 1) xor (a2 shl 2)
        val bShifted = (b1 shl 1) xor (b2 shl 2)
        multiplyWord(zz, a0 xor aShifted, b0 xor bShifted, h, 6)
        multiplyWord(zz, aSum xor aShifted, bSum xor bShifted, h, 8)
        val h6 = h[6]
        val h68 = h[8] xor h6
        val h7 = h[7]
        val h79 = h[9] xor h7
        val h0 = h[0]
        val h1 = h[1]
        val h014 = h1 xor h0 xor h[4]
        val h15 = h1 xor h[5]
        val h2 = h[2]
        // Interpolation combines the five products into limb-aligned partial results r0 to r2, and
        // ushr 44 carries overflow from one 44-bit slot into the next.
        val r0 = (h68 shl 1) xor h6 xor h0 xor (h2 shl 4) xor (h2 shl 1)
        val h3 = h[3]
        val r1 = h014 xor (h68 xor (h79 shl 1) xor h7) xor (h3 shl 4) xor (h3 shl 1) xor (r0 ushr 44)
        val r2 = h15 xor h79 xor (r1 ushr 44)
        val m1 = r1 and 0xfffffffffffL
        val m0 = ((r0 and 0xfffffffffffL) ushr 1) xor ((m1 and 1L) shl 43)
        val r2Half = r2 ushr 1
        // The shift-and-XOR ladder (1, 2, 4, 8, 16, 32) turns each bit into the XOR of itself and
        // every lower bit, a running prefix XOR. For example, 0b1000 becomes bits 3 and up all set
        // before masking. It is applied to m0, n1 and n2 in turn, each passing its bit 43 into the
        // next.
        var spread = m0 xor (m0 shl 1)
        spread = spread xor (spread shl 2)
        spread = spread xor (spread shl 4)
        spread = spread xor (spread shl 8)
        spread = spread xor (spread shl 16)
        val w0 = (spread xor (spread shl 32)) and 0xfffffffffffL
        val n1 = (m1 ushr 1) xor ((r2 and 1L) shl 43) xor (w0 ushr 43)
        spread = n1 xor (n1 shl 1)
        spread = spread xor (spread shl 2)
        spread = spread xor (spread shl 4)
        spread = spread xor (spread shl 8)
        spread = spread xor (spread shl 16)
        val w1 = (spread xor (spread shl 32)) and 0xfffffffffffL
        val n2 = (w1 ushr 43) xor r2Half
        spread = n2 xor (n2 shl 1)
        spread = spread xor (spread shl 2)
        spread = spread xor (spread shl 4)
        spread = spread xor (spread shl 8)
        spread = spread xor (spread shl 16)
        val w2 = spread xor (spread shl 32)
        // Results are first stored in limb form, then repacked into 64-bit words: limb k starts at
        // bit 44k, so z1 sends its low 20 bits to word 0 (shl 44) and the rest to word 1.
        zz[0] = h0
        val z1 = h014 xor w0 xor h2
        zz[1] = z1
        val z2 = h15 xor w1 xor w0 xor h3
        zz[2] = z2
        val z3 = w2 xor w1
        zz[3] = z3
        val z4 = w2 xor h[2]
        zz[4] = z4
        val z5 = h[3]
        zz[5] = z5
        zz[0] = h0 xor (z1 shl 44)
        zz[1] = (z1 ushr 20) xor (z2 shl 24)
        zz[2] = (z2 ushr 40) xor (z3 shl 4) xor (z4 shl 48)
        zz[3] = (z3 ushr 60) xor (z5 shl 28) xor (z4 ushr 16)
        // The product ends up in words 0–4 and word 5 is cleared; words 6 and 7 still hold lookup
        // entries written by multiplyWord.
        zz[4] = z5 ushr 36
        zz[5] = 0L
    }

    /**
     * 两个 44 位字的无进位乘法，结果写入 z[zOff] 与 z[zOff + 1]；u 为查表缓冲区。
     */
    @JvmStatic
    fun multiplyWord(u: LongArray, x: Long, y: Long, z: LongArray, zOff: Int) {
        // u[k] holds the carry-less product k·y for k from 1 to 7 (u[3] = 2y xor y, u[5] = 4y xor
        // y, and so on). u[0] is never written, so the caller must keep it zero, as a freshly
        // allocated buffer is.
        u[1] = y
        val y2 = y shl 1
        u[2] = y2
        val y3 = y2 xor y
        u[3] = y3
        u[4] = y2 shl 1
        u[5] = u[4] xor y
        u[6] = y3 shl 1
        u[7] = u[6] xor y
        // The low 15 bits of x are taken as five 3-bit digits, each looked up in u and shifted to
        // its digit position; y has at most 44 bits, so each term stays within 58 bits.
        val low = x.toInt()
        var lo = (
            u[low and 7] xor (u[(low ushr 3) and 7] shl 3) xor (u[(low ushr 6) and 7] shl 6) xor
                (u[(low ushr 9) and 7] shl 9) xor (u[(low ushr 12) and 7] shl 12)
            )
        var hi = 0L
        // The remaining digits come in two 15-bit windows, at bit 30 and then bit 15; the loop
        // stops once shift reaches 0, and bits 0–44 cover a 44-bit x.
        var shift = 30
        do {
            val bits = (x ushr shift).toInt()
            val term = (
                u[bits and 7] xor (u[(bits ushr 3) and 7] shl 3) xor (u[(bits ushr 6) and 7] shl 6) xor
                    (u[(bits ushr 9) and 7] shl 9) xor (u[(bits ushr 12) and 7] shl 12)
                )
            lo = lo xor (term shl shift)
            // Kotlin uses only the low six bits of a shift count, so ushr -30 acts as ushr 34 and
            // recovers the high bits that term shl 30 pushed out of lo.
            hi = hi xor (term ushr -shift)
            shift -= 15
        } while (shift > 0)
        // The result is split at bit 44 to match the limb layout: z[zOff] gets the low 44 bits and
        // z[zOff + 1] gets the rest.
        z[zOff] = 0xfffffffffffL and lo
        z[zOff + 1] = (lo ushr 44) xor (hi shl 20)
    }

    /**
     * 域元素平方，结果未约简。
     */
    @JvmStatic
    fun squareRaw(x: LongArray, zz: LongArray) {
        d2.r_2.U(2, x, zz)
        // Only the low 8 bits of word 2 are spread. The mask steps move bit i to bit 2i, because
        // squaring over GF(2) puts a zero between bits: 0b101 goes 0x05, 0x05, 0x11, ending as
        // 0b10001.
        val top = x[2].toInt() and 0xff
        val spread4 = (top or (top shl 4)) and 0xf0f
        val spread2 = (spread4 or (spread4 shl 2)) and 0x3333
        // The and with 0xffffffffL widens the Int to Long without sign extension.
        zz[4] = ((spread2 or (spread2 shl 1)) and 0x5555).toLong() and 0xffffffffL
    }

    /**
     * 两个域元素相乘并约简。
     */
    @JvmStatic
    fun multiply(x: LongArray, y: LongArray, z: LongArray) {
        // tt needs 8 words, because multiplyWord's table uses indices 1–7 and needs u[0] to be
        // zero, which a new array guarantees.
        val tt = LongArray(8)
        multiplyRaw(x, y, tt)
        // reduce reads only words 0–4 of tt, where multiplyRaw leaves the product.
        reduce(tt, z)
    }

    /**
     * 把未约简的乘积约简为域元素。
     */
    @JvmStatic
    fun reduce(xx: LongArray, z: LongArray) {
        // The input is five words, an unreduced product or square; the output is three words using
        // only the low 3 bits of word 2, so 131 bits in all.
        val x0 = xx[0]
        val x1 = xx[1]
        val x2 = xx[2]
        val x3 = xx[3]
        val x4 = xx[4]
        // Bits in word 4 and at the top of word 3 are folded downward by XOR with shifted copies,
        // so each high bit lands on several lower positions at once.
        val t3 = x3 xor (x4 ushr 59)
        val t2 = x2 xor ((x4 ushr 3) xor (x4 ushr 1) xor x4 xor (x4 shl 5)) xor (t3 ushr 59)
        // carry holds word 2's bits from position 3 up, which is overall bit 131 and above. They
        // are XORed into word 0 at offsets 0, 2, 3 and 8, and the carry's top bits reach word 1
        // through ushr 56.
        val carry = t2 ushr 3
        z[0] = x0 xor ((t3 shl 61) xor (t3 shl 63)) xor carry xor (carry shl 2) xor (carry shl 3) xor (carry shl 8)
        z[1] = (carry ushr 56) xor (x1 xor ((x4 shl 61) xor (x4 shl 63)) xor ((t3 ushr 3) xor (t3 ushr 1) xor t3 xor (t3 shl 5)))
        // Only bits 0–2 stay in word 2; everything above them has been folded into words 0 and 1.
        z[2] = 7L and t2
    }

    /**
     * 值变化或插入时记住新值并应用到节点上。
     */
    @JvmStatic
    fun <T, V> setIfChanged(composer: Composer, value: V, block: T.(V) -> Unit) {
        // Unlike updateIfChanged, block is also scheduled during insertion, so the node receives
        // the value on first composition and on every later change.
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    /**
     * 连续平方 n 次（至少一次）。
     */
    @JvmStatic
    fun squareRepeated(x: LongArray, n: Int, z: LongArray) {
        // tt has five words, matching the five words reduce reads.
        val tt = LongArray(5)
        // One squaring happens before n is checked, so n of 0 or less still squares once.
        squareRaw(x, tt)
        var remaining = n
        while (true) {
            // Each square is reduced before the next one, keeping intermediate values at three
            // words. For example, n = 3 leaves x to the 8th power in z.
            reduce(tt, z)
            if (--remaining <= 0) {
                return
            }
            // z is squared only after reduce has written it, so z may be the same array as x.
            squareRaw(z, tt)
        }
    }

    /**
     * 执行连接操作；失败时先让出协程，超时类异常转换为连接超时异常再抛出。
     */
    @JvmStatic
    suspend fun <T> callWithTimeoutCheck(
        connection: HttpURLConnection,
        request: dk.e_2,
        block: (HttpURLConnection) -> T,
    ): T {
        try {
            return block(connection)
        } catch (cause: Throwable) {
            // cj.g_2.b1() runs for every thrown exception before it is classified, including
            // exceptions that are rethrown unchanged.
            cj.g_2.b1()
            // A timeout is a SocketTimeoutException, or a ConnectException whose message the
            // ul.r_2.O0 check matches with "timed out" and false; a ConnectException with a null
            // message does not count.
            val isTimeout = cause is SocketTimeoutException ||
                (cause is ConnectException && (cause.message?.let { ul.r_2.O0(it, "timed out", false) } ?: false))
            // Timeouts are replaced by ak.t0_2.a(request, cause), which receives the original
            // exception; any other exception propagates unchanged.
            throw if (isTimeout) ak.t0_2.a(request, cause) else cause
        }
    }

    /**
     * 构建开关控件的 Modifier。
     */
    @JvmStatic
    fun toggleModifier(
        value: Boolean,
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        role: Role?,
        onValueChange: (Boolean) -> Unit,
    ): Modifier = Modifier.inspectable(inspectorInfo = NoInspectorInfo) {
        // true maps to On and false to Off, and a click calls onValueChange with the negated
        // value, so a switch showing true reports false; the caller must then supply the new value
        // itself.
        triStateToggleModifier(
            if (value) ToggleableState.On else ToggleableState.Off,
            interactionSource,
            indication,
            enabled,
            role
        ) { onValueChange(!value) }
    }

    /**
     * The format's ordinal selects an encoder and the call is forwarded with the same arguments;
     * ordinals 9, 12, 13 and any other unlisted ordinal throw IllegalArgumentException naming the
     * format.
     */
    override fun J(contents: String, format: oh.a_2, width: Int, height: Int, hints: Map<*, *>?): qh.b_2 {
        val writer: oh.f_2 = when (format.ordinal) {
            // Some ordinals share a class with different constructor arguments: th.f_2 with 0 or
            // 1, and th.i_2 with 0, 1 or 2.
            0 -> l1.c_2(0)
            1 -> th.b_2()
            2 -> th.f_2(0)
            3 -> th.f_2(1)
            4 -> th.d_2()
            5 -> androidx.compose.ui.platform.k1_2()
            6 -> th.i_2(1)
            7 -> th.i_2(0)
            8 -> th.j_2()
            10 -> vg.b_2(0)
            11 -> kotlinx.coroutines.g0_2()
            14 -> of.a_2(3)
            15 -> th.i_2(2)
            else -> throw IllegalArgumentException("No encoder available for format $format")
        }
        // A new writer is created on each call; nothing is cached between calls.
        return writer.J(contents, format, width, height, hints)
    }

    override fun a(): Any? {
        // 读取静态字段以触发其类初始化
        nc.l1_2.a
        // The value from the s8_2.d chain is returned without a null check.
        return s8_2.d.a().a()
    }

    /**
     * The request is ignored: every call answers status 200 with a new, empty ServiceReply.
     */
    override suspend fun handleRequest(request: ServiceRequest): ApiResponse<ServiceReply> {
        return ApiResponse(200, ServiceReply())
    }

    /**
     * The reply is ignored: every call answers status 200 with Unit.
     */
    override suspend fun handleReply(reply: ServiceReply): ApiResponse<Unit> {
        return ApiResponse(200, Unit)
    }

    /**
     * result is unused; every call returns sc.l_2.e(true).
     */
    override fun d(result: Any?): sc.i_2 {
        return sc.l_2.e(true)
    }
}
