/*
 * Forwards a context-ready event to one of two static handlers, chosen by the tag given at
 * construction. The handler receives the stored activity and the new context.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import listeners.ContextReadyListener;

public final class d_2 implements ContextReadyListener {
    public final int a;

    public final ComponentActivity b;

    public d_2(ComponentActivity componentActivity, int kind) {
        this.a = kind;
        this.b = componentActivity;
    }

    @Override // listeners.ContextReadyListener
    public final void onContextReady(Context context) {
        int kind = this.a;
        ComponentActivity activity = this.b;
        switch (kind) {
            case 0:
                ComponentActivity.a(activity, context);
                break;
            // Any non-zero tag lands here. The cast throws ClassCastException if the stored
            // activity is not a FragmentActivity.
            default:
                FragmentActivity.e((FragmentActivity) activity, context);
                break;
        }
    }
}
