/*
 * Drives a rules confirmation step by mapping the referral cache's info flow into screen states
 * that hold a header, the rule list as a loadable and a confirm button. ScopedFlow publishes those
 * states in the model's scope. Declining calls refresh(), and accepting marks the rules as
 * confirmed in the stored app data.
 */
package app.onboarding

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.domain.Info
import app.localization.context
import app.loading.toLoadable
import app.model.AppDataStore
import app.textfield.DefaultRules
import app.textfield.ToastProperties
import app.viewmodel.ViewModelEvent
import com.renmedex.R
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.reducer.Reducer
import app.result.AsyncResult
class RulesViewModel(val repository: AppDataStore) : RulesScreenModel() {

    // Turns the sign-up info into rule items, skipping rules without a title or body
    private object SectionsMapper : (Info) -> ScreenOutput.RulesOutput {
        override fun invoke(info: Info): ScreenOutput.RulesOutput =
            ScreenOutput.RulesOutput(
                rules = info.rules?.mapNotNull { rule ->
                    if (rule.title == null || rule.body == null) null
                    else ToastProperties(rule.image, rule.title, rule.body)
                } ?: emptyList()
            )
    }

    /**
     * Cold adapter: each collect subscribes to infoFlow anew and turns every result into one
     * screen state.
     */
    private class SectionsFlow(
        private val infoFlow: Flow<AsyncResult<Info, ServerError>>,
    ) : Flow<ScreenOutput> {
        override suspend fun collect(collector: FlowCollector<ScreenOutput>) {
            infoFlow.collect(SectionsCollector(collector))
        }

        private class SectionsCollector<T>(
            private val downstream: FlowCollector<ScreenOutput>,
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // SectionsCollector only ever collects infoFlow, so each value is an AsyncResult
                // of Info despite the type parameter.
                value as AsyncResult<Info, ServerError>
                // When context is null the texts fall back to empty strings. While loading, the
                // two default rules fill the list, and retry sends DeclineAction, which refreshes.
                // enabled checks the raw rules list, so a single rule with no body still enables
                // the button even though the mapped list is empty.
                downstream.emit(
                    ScreenOutput(
                        header = context?.getString(R.string.l_rules_header) ?: "",
                        rules = value.toLoadable(
                            loadingData = ScreenOutput.RulesOutput(
                                listOf(DefaultRules.firstRule, DefaultRules.secondRule)
                            ),
                            retryEvent = RuleAction.DeclineAction,
                            transform = { SectionsMapper(it as Info) },
                        ),
                        confirmButton = ButtonProperties(
                            text = context?.getString(R.string.l_rules_confirm) ?: "",
                            onClick = RuleAction.AcceptAction,
                            enabled = !value.data?.rules.isNullOrEmpty()
                        )
                    )
                )
            }
        }
    }

    val infoFlow = createRefreshableFlow { refresh -> repository.referralCache.observe(refresh) }

    /**
     * This line must stay below infoFlow, because property initializers run in order and reading
     * infoFlow earlier would pass null.
     */
    override val state = ScopedFlow(scope, SectionsFlow(infoFlow))

    override suspend fun handleEvent(event: RuleAction): Reducer.Result<RuleEvent, RuleAction>? =
        when (event) {
            // Returns null, so no reducer result follows the refresh.
            RuleAction.DeclineAction -> {
                refresh()
                null
            }
            RuleAction.AcceptAction -> {
                repository.modelData.apply {
                    // If modelData holds null, the value stays null. Otherwise only confirmedRules
                    // changes, inside a copied appData.
                    value = value?.let { it.copy(appData = it.appData.copy(confirmedRules = true)) }
                }
                Reducer.Result.Emit(RuleEvent.RuleEventNone)
            }
        }
}
