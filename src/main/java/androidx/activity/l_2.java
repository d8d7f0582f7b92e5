/*
 * Turns a function into a back-press callback: each back press invokes the stored function with
 * this callback. The boolean passed to super sets the initial enabled state.
 */
package androidx.activity;

import core.Unit;

import functions.Function1;

public final class l_2 extends OnBackPressedCallback {

    public final Function1<OnBackPressedCallback, Unit> a;

    public l_2(_b block, boolean z) {
        super(z);
        this.a = block;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        this.a.invoke(this);
    }
}
