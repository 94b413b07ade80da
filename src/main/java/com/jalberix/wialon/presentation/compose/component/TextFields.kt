/*
 * Renders a single-line text input with an optional helper row underneath for a message and a
 * character counter. Both the text and the change handler come from the caller, so the field only
 * shows new input after the caller passes the updated value back in. The enabled flag greys out
 * the text and the label, and the error flag marks both the field and the message. The two preview
 * functions render it in a few fixed states.
 */
package com.jalberix.wialon.presentation.compose.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.colorTextCritical
import com.jalberix.wialon.presentation.compose.ui.colorTextDefault
import com.jalberix.wialon.presentation.compose.ui.colorTextDisabled
import com.jalberix.wialon.presentation.compose.ui.colorTextSecondary
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenTextMicro
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal

/**
 * Shows every optional part at once, without a theme wrapper.
 */
@Preview
@Composable
private fun TextFieldsPreviewContent() {
    WialonTextField(
        label = "Label",
        value = "Value",
        onValueChange = {},
        error = true,
        message = "Message",
        messageVisible = true,
        maxSymbolCountVisible = true,
        maxSymbolCount = 50
    )
}

/**
 * The caller owns the text state. The maxSymbolCount value is only displayed and never limits
 * input, so onValueChange receives text of any length. The message and the counter stay hidden
 * unless their visibility flags are set, whatever their other values are.
 */
@Composable
fun WialonTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    messageVisible: Boolean = false,
    message: String = "",
    error: Boolean = false,
    maxSymbolCountVisible: Boolean = false,
    maxSymbolCount: Int = 0,
) {
    // Stacks the input above the helper row, so the helper text lines up under the field.
    Column {
        // The text is recoloured to colorTextDisabled when the field is disabled. The shape has
        // zero-radius corners, and the unfocused and disabled indicator colors are transparent, so
        // those states draw no underline.
        TextField(
            modifier = Modifier
                .fillMaxWidth(),
            value = value,
            onValueChange = { onValueChange(it) },
            enabled = enabled,
            readOnly = false,
            textStyle = TextStyle(
                color = if (enabled) colorTextDefault else colorTextDisabled,
                fontSize = dimenTextNormal
            ),
            label = {
                Text(
                    text = label, color = if (enabled) colorTextSecondary else colorTextDisabled,
                    fontSize = dimenTextMicro
                )
            },
            isError = error,
            singleLine = true,
            shape = RoundedCornerShape(0.dp),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.White,
                disabledIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        // The start and end padding pull the helper texts in from the field's edges.
        Row(
            modifier = Modifier
                .padding(start = dimenPaddingLarge, end = dimenPaddingLarge)
        ) {
            // The message weight of 2f against the counter's 1f splits the row two-thirds to
            // one-third when both are shown. When only one is shown, it takes the whole row.
            if (messageVisible)
                // The message turns colorTextCritical only when error is true. Otherwise it uses
                // the secondary color.
                Text(
                    text = message,
                    color = if (error) colorTextCritical else colorTextSecondary,
                    fontSize = dimenTextMicro,
                    modifier = Modifier
                        .weight(2f)
                )
            if (maxSymbolCountVisible)
                // The counter is built from the current length and the maximum. For example,
                // "Example" with maxSymbolCount 64 shows "7/64".
                Text(
                    text = value.length.toString() + "/" + maxSymbolCount,
                    color = colorTextSecondary,
                    fontSize = dimenTextMicro,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                        .weight(1f)
                )
        }
    }
}


/**
 * Three states are shown side by side inside WialonTheme: normal, error, and disabled with error.
 */
@Preview
@Composable
fun WialonTextFieldPreview() {
    WialonTheme {
        Column() {
            WialonTextField(
                label = "charged field",
                value = "Example",
                onValueChange = {},
                enabled = true,
                messageVisible = true,
                message = "You entered probably correct value",
                error = false,
                maxSymbolCountVisible = true,
                maxSymbolCount = 64,
            )
            // This one shows critical message coloring, with a counter reading "24/64".
            WialonTextField(
                label = "charged and error field",
                value = "Example looks like error",
                onValueChange = {},
                enabled = true,
                messageVisible = true,
                message = "You entered probably incorrect value",
                error = true,
                maxSymbolCountVisible = true,
                maxSymbolCount = 64,
            )
            // Because enabled is false, the text and label use the disabled color while the
            // message still uses the error color.
            WialonTextField(
                label = "discharged and error field",
                value = "Example looks like error in discharged state",
                onValueChange = {},
                enabled = false,
                messageVisible = true,
                message = "You entered probably incorrect value in discharged state",
                error = true,
                maxSymbolCountVisible = true,
                maxSymbolCount = 64,
            )
        }
    }
}
