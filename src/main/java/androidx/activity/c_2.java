/*
 * Returns saved state from one of three targets, chosen by an integer tag fixed at construction.
 * Tag 0 passes the target to ComponentActivity.b and tag 1 passes it to FragmentActivity.f.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.savedstate.SavedStateRegistry;

public final class c_2 implements SavedStateRegistry.SavedStateProvider {

    public final int a;
    public final Object b;

    public c_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                return ComponentActivity.b((ComponentActivity) target);
            case 1:
                return FragmentActivity.f((FragmentActivity) target);
            // Every tag other than 0 and 1 falls here. A target of the wrong type fails with a
            // ClassCastException at save time, not at construction.
            default:
                return ((FragmentManager) target).W();
        }
    }
}
