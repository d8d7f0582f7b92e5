package stripe.keys

import app.model.AppDataStore
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import d2.r_2
import java.io.IOException
import kotlinx.coroutines.internal.e_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.p0_2
import result.ErrorResult
import result.SuccessResult

class StripeKeyProvider(val keyRepository: AppDataStore) : EphemeralKeyProvider {
    val scope: e_2 = r_2.h(r_2.j().V(p0_2.c))
    override fun createEphemeralKey(
        apiVersion: String,
        keyUpdateListener: EphemeralKeyUpdateListener
    ) {
        // Returns at once; the key or failure reaches the listener later, from the coroutine.
        scope.launch {
            val response = keyRepository.apiService().requestVerificationEmail(apiVersion)
            // A result that is neither ErrorResult nor SuccessResult calls neither listener
            // method.
            if (response is ErrorResult) {
                keyUpdateListener.onKeyUpdateFailure(response.code, response.message ?: "")
            } else if (response is SuccessResult) {
                try {
                    // A non-String value fails the cast, which is not an IOException and is not
                    // reported here.
                    keyUpdateListener.onKeyUpdate(response.value as String)
                } catch (e: IOException) {
                    // An IOException is reported with code 0.
                    keyUpdateListener.onKeyUpdateFailure(0, e.message ?: "")
                }
            }
        }
    }
}
