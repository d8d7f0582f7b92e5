/*
 * Emits a loading state, then suspends until the customer session's retrieval callback resumes it,
 * and emits that Success or Error result, so collectors always see loading first.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector
import com.stripe.android.model.Customer
import app.result.AsyncResult
import errors.ServerError
import kotlin.coroutines.suspendCoroutine

internal suspend fun fetchCustomer(
    collector: FlowCollector<AsyncResult<Customer, ServerError>>,
    viewModel: PaymentMethodViewModel
) {
    collector.emit(AsyncResult.LoadingResult(null, null))

    val customer: AsyncResult<Customer, ServerError> = suspendCoroutine { continuation ->
        viewModel.customerSession.retrieveCurrentCustomer(CustomerRetrievalAdapter(continuation))
    }

    collector.emit(customer)
}
