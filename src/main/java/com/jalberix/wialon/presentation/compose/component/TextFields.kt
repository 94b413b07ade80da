package com.jalberix.wialon.presentation.compose.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun TextFieldsPreviewContent() {
    // onValueChange ignores input, so the preview stays fixed with every optional flag enabled.
    WialonTextField(
        label = "Label",
        value = "Value",
        onValueChange = {},
        isError = true,
        supportingMessage = "Message",
        isShowClearValueActionEnabled = true,
        isPasswordTextField = true,
        maxLength = 50
    )
}
