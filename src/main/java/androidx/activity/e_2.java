/*
 * Static helpers that each fold a common hashing, string-building or single-entry-map step into
 * one call.
 */
package androidx.activity;

import androidx.fragment.app.r0_2;

import core.Pair;

import java.util.Map;

public final class e_2 {

    public static int a(int first, int second, int third, indexing.IntCombiner combiner, int extra) {
        // The three ints are summed before the combiner sees them, so a(1, 2, 3, c, 4) calls
        // c.combine(6, 4).
        return combiner.combine(first + second + third, extra);
    }

    public static int b(boolean z, int value, int factor) {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so b(true, 5, 31) yields (1231
        // + 5) * 31 = 38316. Int overflow wraps silently.
        return (Boolean.hashCode(z) + value) * factor;
    }

    public static String c(String str, int value, String str2, int value2) {
        return new StringBuilder(str).append(value).append(str2).append(value2).toString();
    }

    public static String d(StringBuilder sb, int value, char c2) {
        sb.append(value);
        sb.append(c2);
        return sb.toString();
    }

    public static Map e(String str, String str2) {
        return r0_2.q(new Pair<>(str, str2));
    }
}
