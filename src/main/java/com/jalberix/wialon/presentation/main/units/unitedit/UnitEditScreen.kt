/*
 * Renders a screen for editing a unit's name, driven entirely by UnitEditViewModel. The screen
 * loads the given unit into the view model once, then redraws from the view model's viewState
 * flow. Typing sends EnterUnitName events, and the done action sends UpdateUnitName. The view
 * model answers on a separate viewEffects flow, where NavigateToPreviousScreen calls navigateBack.
 * The text field collects the same state flow itself, so the app bar and the field always read the
 * same state.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.WialonAppBar
import com.jalberix.wialon.presentation.compose.component.WialonTextField
import com.jalberix.wialon.presentation.compose.ui.colorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.wialon.presentation.model.UnitModel
import kotlinx.coroutines.flow.collectLatest

@Composable
fun UnitEditScreen(navigateBack: () -> Unit,
                   unit: UnitModel,
                   viewModel: UnitEditViewModel) {

    // Runs once for this screen: a recomposition or a recreated view (rotation) keeps what the user
    // typed in the activity's view model.
    rememberSaveable { viewModel.setViewState(unit); true }

    val viewState by viewModel.viewState.collectAsState()
    // The constant key starts this collector once when the screen enters composition and cancels
    // it when the screen leaves. collectLatest drops a handler that is still running when a newer
    // effect arrives.
    LaunchedEffect(key1 = true){
        viewModel.viewEffects.collectLatest { viewEffect ->
            when (viewEffect){
                // Effects not handled here are ignored.
                UnitEditViewModel.ViewEffect.NavigateToPreviousScreen ->  navigateBack()
                else -> Unit
            }
        }
    }

    // The done icon shows only when all three hold. For example, a permitted, changed and VALID
    // name shows it, but the same name left unchanged hides it.
    Scaffold(
        topBar = {
            WialonAppBar(
                title = stringResource(id = R.string.unit_properties),
                iconDoneEnabled = true,
                iconDoneVisible = viewState.unitNameEditingPermitted&&
                        viewState.unitNameValidationState == UnitEditViewModel.UnitNameValidationState.VALID &&
                        viewState.unitNameChanged,
                navigationIcon = Icons.Filled.Close,
                onDone = {
                    viewModel.handleViewEvent(UnitEditViewModel.ViewEvent.UpdateUnitName)
                },
                onNavigateBack = { navigateBack() }
            )
        },
        backgroundColor = colorBackgroundApp
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            Spacer(modifier = Modifier.height(dimenSpaceLarge))
            UnitEditTextField(viewModel)
        }
    }
}

@Composable
private fun UnitEditTextField(model: UnitEditViewModel){
    val viewState by model.viewState.collectAsState()
    // Error styling and the message both switch on whenever the state is not VALID. A disabled
    // field still shows the current name.
    WialonTextField(
        label = stringResource(id = R.string.name),
        value = viewState.unitName,
        onValueChange = { model.handleViewEvent(UnitEditViewModel.ViewEvent.EnterUnitName(it)) },
        enabled = viewState.unitNameEditingPermitted,
        error = viewState.unitNameValidationState!= UnitEditViewModel.UnitNameValidationState.VALID,
        message = when(viewState.unitNameValidationState){
            // VALID maps to empty text because error is false in that state.
            UnitEditViewModel.UnitNameValidationState.VALID -> ""
            // Reached only through the view model's SHORT state, which this message ties to a
            // four-character minimum.
            UnitEditViewModel.UnitNameValidationState.SHORT -> stringResource(id = R.string.minimum_4_characters)
            UnitEditViewModel.UnitNameValidationState.INCORRECT -> stringResource(id = R.string.incorrect_name)
        } ,
        messageVisible = viewState.unitNameValidationState != UnitEditViewModel.UnitNameValidationState.VALID,
        maxSymbolCountVisible = true,
        maxSymbolCount = 50,
    )
}
