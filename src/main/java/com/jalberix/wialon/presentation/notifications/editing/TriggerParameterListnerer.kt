package com.jalberix.wialon.presentation.notifications.editing

/**
 * Gets a trigger screen's result: the trigger's control parameters as a JSON object.
 */
interface TriggerParameterListnerer {
    fun parametersChanged(parameters: String)
}
