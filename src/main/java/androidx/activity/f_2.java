/*
 * Static helpers that shorten repeated call sequences. They cover mapping an int sum and adding an
 * offset, appending strings, running a bracketed block of node updates in composition, and
 * appending the text ColorPalette.describe gives for a long.
 */
package androidx.activity;

import androidx.compose.ui.platform.t3_2;

import layout.SignUp;

import node.ConfigurationSetter;
import node.DensitySetter;
import node.DirectionSetter;
import node.SignUpSetter;

import runtime.UpdateScope;

import unit.Density;

import app.util.ColorPalette;
import util.MiscUtils;

public final class f_2 {
    public static int a(int first, int second, int third, indexing.IntMapper mapper, int extra, int offset) {
        // The first three ints are summed before mapping and the offset is added afterwards. So
        // a(1, 2, 3, m, 4, 10) returns 10 + m.apply(6, 4).
        return offset + mapper.apply(first + second + third, extra);
    }

    public static String b(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        // This changes the caller's builder and returns its whole contents, not only the two
        // appended strings.
        return sb.toString();
    }

    public static UpdateScope c(runtime.Composer composer, runtime.Composer composer2, SignUp signUp, SignUpSetter signUpSetter, runtime.Composer composer3, Density density, DensitySetter densitySetter, runtime.Composer composer4, unit.Direction direction, DirectionSetter directionSetter, runtime.Composer composer5, t3_2 config, ConfigurationSetter configurationSetter, runtime.Composer composer6) {
        // startNode and endNode bracket the four updates, so each updateAlways call must stay
        // between them. The UpdateScope is built from composer6 only after the node is closed.
        composer.startNode();
        MiscUtils.updateAlways(composer2, signUp, signUpSetter);
        MiscUtils.updateAlways(composer3, density, densitySetter);
        MiscUtils.updateAlways(composer4, direction, directionSetter);
        MiscUtils.updateAlways(composer5, config, configurationSetter);
        composer.endNode();
        return new UpdateScope(composer6);
    }

    public static void d(long value, StringBuilder sb, String str) {
        // The cast to Object selects the append(Object) overload, which appends the result's
        // toString.
        sb.append((Object) ColorPalette.describe(value));
        sb.append(str);
    }
}
