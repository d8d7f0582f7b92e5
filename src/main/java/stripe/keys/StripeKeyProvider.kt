/*
 * Supplies Stripe ephemeral keys by launching a background call to the users model with the
 * requested API version and reporting the outcome to the listener passed in.
 */
package stripe.keys

import app.model.AppDataStore
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import api.ErrorResult
import api.SuccessResult
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class StripeKeyProvider(val keyRepository: AppDataStore) : EphemeralKeyProvider {
    /**
     * SupervisorJob keeps one failed request from cancelling the scope, so later key requests can
     * still launch.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    override fun createEphemeralKey(
        apiVersion: String,
        keyUpdateListener: EphemeralKeyUpdateListener
    ) {
        // Returns at once; the listener is called later on an IO thread, not the caller's thread.
        scope.launch {
            val response = keyRepository.usersModel.requestVerificationEmail(apiVersion)
            if (response is ErrorResult) {
                keyUpdateListener.onKeyUpdateFailure(response.code, response.message ?: "")
            } else if (response is SuccessResult) {
                // An IOException from onKeyUpdate is reported as a failure with code 0; a response
                // of any other type reaches neither callback.
                try {
                    keyUpdateListener.onKeyUpdate(response.data)
                } catch (e: IOException) {
                    keyUpdateListener.onKeyUpdateFailure(0, e.message ?: "")
                }
            }
        }
    }
}
