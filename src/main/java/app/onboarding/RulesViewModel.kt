package app.onboarding

import app.buttonstyle.ButtonProperties
import app.cache.cached
import app.domain.SignUpInfo
import app.localization.context
import app.loading.toLoadable
import app.model.AppDataStore
import app.textfield.DefaultRules
import app.textfield.ToastProperties
import app.viewmodel.Event
import com.renmedex.R
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import outcome.Outcome
import results.AsyncResult

class RulesViewModel(val repository: AppDataStore) : RulesScreenModel() {

    // Turns the sign-up info into rule items, skipping rules without a title or body
    private object SectionsMapper : (SignUpInfo) -> ScreenOutput.RulesOutput {
        override fun invoke(info: SignUpInfo): ScreenOutput.RulesOutput =
            ScreenOutput.RulesOutput(
                rules = info.rules?.mapNotNull { rule ->
                    if (rule.title == null || rule.body == null) null
                    else ToastProperties(rule.image, rule.title, rule.body)
                } ?: emptyList()
            )
    }

    private class SectionsFlow(
        private val infoFlow: Flow<AsyncResult<SignUpInfo, ServerError>>,
    ) : Flow<ScreenOutput> {
        /**
         * Each collection subscribes to infoFlow anew and turns every result into a whole
         * ScreenOutput.
         */
        override suspend fun collect(collector: FlowCollector<ScreenOutput>) {
            infoFlow.collect(SectionsCollector(collector))
        }

        private class SectionsCollector<T>(
            private val downstream: FlowCollector<ScreenOutput>,
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // SectionsCollector only ever collects infoFlow, so each value is an AsyncResult
                // of SignUpInfo despite the type parameter.
                value as AsyncResult<SignUpInfo, ServerError>
                // The confirm button is enabled from the raw rules list, so it stays enabled even
                // when SectionsMapper drops every rule for a missing title or body. Texts fall
                // back to an empty string when context is null.
                downstream.emit(
                    ScreenOutput(
                        header = context?.getString(R.string.l_rules_header) ?: "",
                        sections = value.toLoadable(
                            initial = ScreenOutput.RulesOutput(
                                listOf(DefaultRules.firstRule, DefaultRules.secondRule)
                            ),
                            onRetry = RuleAction.DeclineAction,
                            map = SectionsMapper,
                        ),
                        confirmButton = ButtonProperties(
                            text = context?.getString(R.string.l_rules_confirm) ?: "",
                            onClick = RuleAction.AcceptAction,
                            state = !value.value()?.rules.isNullOrEmpty()
                        )
                    )
                )
            }
        }
    }

    val infoFlow = createRefreshableFlow(repository.infoSource()::info)

    override val state = cached(scope, SectionsFlow(infoFlow))

    override suspend fun handleEvent(event: Event) =
        when (event as RuleAction) {
            // Also the retry action of the loadable sections; it only refreshes and returns no
            // outcome.
            RuleAction.DeclineAction -> {
                refresh()
                null
            }
            // Sets confirmedRules on the current app data; an empty cell is written back as null.
            RuleAction.AcceptAction -> {
                repository.appDataCell().apply {
                    set(value()?.let { it.copy(appData = it.appData.copy(confirmedRules = true)) })
                }
                Outcome.Completed.Success<RuleEvent>(RuleEvent.RuleEventNone)
            }
        }
}
