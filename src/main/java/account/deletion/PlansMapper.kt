/*
 * Function object that pairs its fixed list of offers with each subscription it is given,
 * unchanged.
 */
package account.deletion

import app.domain.Offer
import app.domain.Subscription

class PlansMapper(val plans: List<Offer>) : (Subscription) -> Pair<List<Offer>, Subscription> {

    override fun invoke(subscription: Subscription): Pair<List<Offer>, Subscription> {
        return Pair(plans, subscription)
    }

}
