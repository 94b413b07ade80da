/*
 * Tests UnitEditViewModel's rules without any UI. A typed name is rated SHORT, INCORRECT or VALID,
 * and marked changed only when it differs from the unit's name. Editing is permitted by the 0x10
 * access bit or an unknown (null) level. Each view model starts from a "Truck 01" unit, and state
 * is read back after each event.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.item.UpdateUnitName
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditViewModel.UnitNameValidationState
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditViewModel.ViewEvent
import com.jalberix.wialon.presentation.model.UnitModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UnitEditViewModelTest {

    private fun unit(accessLevel: Long?) = UnitModel(1, "Truck 01", UnitState.PARKED, null, accessLevel, 0, 0, false, false,
        0, 0, 0, "", "", null, null, null, null, null, null)

    /**
     * The ItemRepository is a dynamic proxy whose every method returns null, enough to build
     * UpdateUnitName for tests that only read view state. Without an argument, the access level is
     * 0x10.
     */
    private fun viewModel(accessLevel: Long? = 0x10) = UnitEditViewModel(
        UpdateUnitName(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ItemRepository::class.java)) { _, _, _ -> null } as ItemRepository),
        AnalyticsPostEvent()
    ).apply { setViewState(unit(accessLevel)) }

    /**
     * Sends the typed name as an event and returns the view state that results.
     */
    private fun UnitEditViewModel.enter(name: String) = apply { handleViewEvent(ViewEvent.EnterUnitName(name)) }.viewState.value

    @Test
    fun aNameIsShortIncorrectOrValidAndChangedOnlyWhenItDiffers() {
        val viewModel = viewModel()
        // Three characters are SHORT. Braces, a leading space or 51 characters are INCORRECT,
        // while 50 characters are VALID, so 50 is the longest name accepted.
        assertEquals(UnitNameValidationState.SHORT, viewModel.enter("Tru").unitNameValidationState)
        assertEquals(UnitNameValidationState.INCORRECT, viewModel.enter("Truck {01}").unitNameValidationState)
        assertEquals(UnitNameValidationState.INCORRECT, viewModel.enter(" Truck 01").unitNameValidationState)
        assertEquals(UnitNameValidationState.INCORRECT, viewModel.enter("T".repeat(51)).unitNameValidationState)
        assertEquals(UnitNameValidationState.VALID, viewModel.enter("T".repeat(50)).unitNameValidationState)

        // "Truck 02" differs from the unit's "Truck 01", so it counts as changed. Typing the
        // original name again clears the flag.
        val changed = viewModel.enter("Truck 02")
        assertEquals(UnitNameValidationState.VALID, changed.unitNameValidationState)
        assertTrue(changed.unitNameChanged)
        val unchanged = viewModel.enter("Truck 01")
        assertEquals(UnitNameValidationState.VALID, unchanged.unitNameValidationState)
        assertFalse(unchanged.unitNameChanged)
    }

    @Test
    fun onlyTheEditNameAccessRightOrAnUnknownLevelAllowsEditing() {
        // 0x10 and 0xFFFF both have bit 0x10 set, while 0x0F does not. A null level also permits
        // editing.
        assertTrue(viewModel(0x10).viewState.value.unitNameEditingPermitted)
        assertTrue(viewModel(0xFFFF).viewState.value.unitNameEditingPermitted)
        assertTrue(viewModel(null).viewState.value.unitNameEditingPermitted)
        assertFalse(viewModel(0x0F).viewState.value.unitNameEditingPermitted)
    }
}
