/*
 * When run, delivers an immediate result to an activity-result registry. It maps the request code
 * to a key through the registry's map b, then looks up the registered entry for that key in map f.
 */
package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;

import contract.ResultContract;

public final class g_2 implements Runnable {

    public final ComponentActivity$b q;
    public final int c;
    public final ResultContract.ImmediateResult d;

    public g_2(ComponentActivity$b registry, int requestCode, ResultContract.ImmediateResult result) {
        this.q = registry;
        this.c = requestCode;
        this.d = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.d.value;
        ActivityResultRegistry activityResultRegistry = this.q;
        // An unknown request code ends the run with nothing delivered or stored.
        String key = (String) activityResultRegistry.b.get(this.c);
        if (key != null) {
            ActivityResultRegistry.a_2 entry = (ActivityResultRegistry.a_2) activityResultRegistry.f.get(key);
            if (entry != null) {
                ActivityResultCallback contract = entry.a;
                if (contract != null) {
                    // The callback fires only if the key is still present in e. Removing it here
                    // means this path does not deliver the same key twice, and if the key was
                    // already absent the result is dropped.
                    if (activityResultRegistry.e.remove(key)) {
                        contract.onActivityResult(obj);
                        return;
                    }
                    return;
                }
            }
            // With no entry, or an entry without a callback, the key is removed from h and the
            // result is stored under it in map g.
            activityResultRegistry.h.remove(key);
            activityResultRegistry.g.put(key, obj);
        }
    }
}
