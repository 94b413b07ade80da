/*
 * Holds the state of a screen for renaming one unit. setViewState stores the unit and decides
 * whether its name may be edited. Each EnterUnitName event rechecks the typed name. The
 * UpdateUnitName event sends the current name to the update interactor. On success it posts an
 * analytics event and emits a one-time effect that takes the screen back; on failure it only logs.
 * setViewState must run before UpdateUnitName, since without a stored unit the update is skipped.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wialon.data.wialon.AccessFlag
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.item.UpdateUnitName
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.validation.isItemNameValid
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UnitEditViewModel(
    private val updateUnitName: UpdateUnitName,
    private val analyticsPostEvent: AnalyticsPostEvent,
) : ViewModel() {

    private val _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()
    /**
     * Has no replay or buffer, so an effect emitted while nothing is collecting is dropped; the
     * screen must be collecting before a rename completes.
     */
    private val _viewEffects: MutableSharedFlow<ViewEffect> = MutableSharedFlow()
    val viewEffects: SharedFlow<ViewEffect> = _viewEffects.asSharedFlow()

    /**
     * The unit last passed to setViewState, giving the id for the update and the original name for
     * change detection; null until then.
     */
    private var unit: UnitModel? = null

    fun setViewState(unit: UnitModel) {
        this.unit = unit
        // The access level is a bitmask, and editing needs every bit of EDIT_NAME set in it.
        val userAccessLevel = unit.userAccessLevel
        // Editing is permitted when no access level is known or the EDIT_NAME flag is set
        _viewState.value = ViewState(
            unitName = unit.name,
            unitNameEditingPermitted = userAccessLevel == null || userAccessLevel and AccessFlag.EDIT_NAME.value == AccessFlag.EDIT_NAME.value
        )
    }

    fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is ViewEvent.EnterUnitName -> {
                // The typed text is stored first, so each branch below keeps it even when it is
                // invalid.
                _viewState.value = _viewState.value.copy(unitName = viewEvent.unitName)
                when {
                    // The checks run in order: fewer than 4 characters is SHORT whatever the
                    // content; 4 to 50 characters that pass isItemNameValid are VALID; anything
                    // else, including names over 50 characters, is INCORRECT.
                    viewEvent.unitName.length < 4 -> {
                        _viewState.value =
                            _viewState.value.copy(
                                unitNameValidationState = UnitNameValidationState.SHORT,
                                unitNameChanged = true
                            )
                    }
                    viewEvent.unitName.length <= 50
                            && isItemNameValid(viewEvent.unitName) -> {
                        // A valid name equal to the loaded unit's name counts as unchanged, so
                        // typing back the original name clears unitNameChanged.
                        if (viewEvent.unitName != unit?.name) {
                            _viewState.value =
                                _viewState.value.copy(
                                    unitNameValidationState = UnitNameValidationState.VALID,
                                    unitNameChanged = true
                                )
                        } else {
                            _viewState.value =
                                _viewState.value.copy(
                                    unitNameValidationState = UnitNameValidationState.VALID,
                                    unitNameChanged = false
                                )
                        }
                    }
                    else -> {
                        _viewState.value =
                            _viewState.value.copy(
                                unitNameValidationState = UnitNameValidationState.INCORRECT,
                                unitNameChanged = true
                            )
                    }
                }
            }
            ViewEvent.UpdateUnitName -> {
                // Sends the last entered name without checking its validation state again; nothing
                // happens if setViewState was never called.
                unit?.let { updateUnitName(it.id, _viewState.value.unitName) }
            }
        }
    }

    private fun updateUnitName(
        itemId: Long,
        newUnitName: String
    ) {
        updateUnitName.params(itemId, newUnitName)
            .execute {
                // The Failure side goes to the error handler and the success side goes to
                // handleUpdateUnitName.
                it.either(::handleUpdateUnitNameError, ::handleUpdateUnitName)
            }
    }

    private fun handleUpdateUnitNameError(error: Failure) {
        Log.e(LOG_TAG, "Could not update unit name")
    }

    private fun handleUpdateUnitName(result: Unit) {
        // The analytics result is ignored
        analyticsPostEvent.params(AnalyticsEvent("unit_change_name")).execute {
        }
        // emit suspends, so it needs a coroutine, and viewModelScope cancels that coroutine if the
        // ViewModel is cleared.
        viewModelScope.launch {
            _viewEffects.emit(ViewEffect.NavigateToPreviousScreen)
        }
    }

    /**
     * Until setViewState runs, the defaults apply: an empty name, editing not permitted, VALID and
     * unchanged.
     */
    data class ViewState(
        val unitName: String = "",
        val unitNameEditingPermitted: Boolean = false,
        val unitNameValidationState: UnitNameValidationState = UnitNameValidationState.VALID,
        val unitNameChanged: Boolean = false,
    )

    sealed interface ViewEvent {
        data class EnterUnitName(val unitName: String) : ViewEvent
        object UpdateUnitName : ViewEvent

    }

    sealed interface ViewEffect {
        object NavigateToPreviousScreen : ViewEffect
    }

    enum class UnitNameValidationState {
        VALID,
        SHORT,
        INCORRECT,
    }

    companion object {
        private const val LOG_TAG = "UnitEditViewModel"
    }
}
