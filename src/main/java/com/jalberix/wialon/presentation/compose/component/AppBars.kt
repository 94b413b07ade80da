package com.jalberix.wialon.presentation.compose.component

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.colorBackgroundAppBar
import com.jalberix.wialon.presentation.compose.ui.colorIconDisabled
import com.jalberix.wialon.presentation.compose.ui.colorIconOnPrimary
import com.jalberix.wialon.presentation.compose.ui.colorTextOnPrimary

/**
 * Common app bar.
 * Colors: colorBackgroundAppBar for background, colorTextOnPrimary for everything else
 * @param title - a title that is shown on the app bar.
 * @param iconDoneVisible - make icon done visible.
 * @param iconDoneEnabled - make icon done enabled.
 * @param navigationIcon - icon that is displayed in navigation part.
 * @param onDone - function for done action.
 * @param onNavigateBack - function for navigate back action.
 *  */
@Composable
fun WialonAppBar(
    title: String,
    iconDoneVisible: Boolean = false,
    iconDoneEnabled: Boolean = false,
    navigationIcon: ImageVector = Icons.Filled.ArrowBack,
    onDone: (() -> Unit)? = null,
    onNavigateBack: (() -> Unit)? = null,
) {
    // The navigation button is always shown, and a tap does nothing while onNavigateBack is null.
    // The done button appears only when iconDoneVisible is true, and a null onDone likewise makes
    // it a no-op.
    TopAppBar(
        title = {
            Text(
                text = title,
            )
        },
        navigationIcon = {
            IconButton(
                onClick = { onNavigateBack?.invoke() },
            ) {
                // No tint is passed, so this icon takes its color from contentColor
                // (colorTextOnPrimary).
                Icon(
                    imageVector = navigationIcon,
                    contentDescription = "",
                )
            }
        },
        actions = {
            if (iconDoneVisible)
                IconButton(
                    onClick = { onDone?.invoke() },
                    enabled = iconDoneEnabled,
                ) {
                    // The tint follows iconDoneEnabled, so a disabled done button is drawn in
                    // colorIconDisabled instead of the bar's contentColor.
                    Icon(
                        imageVector = Icons.Filled.Done,
                        contentDescription = "",
                        tint = if (iconDoneEnabled) colorIconOnPrimary else colorIconDisabled,
                    )
                }

        },
        backgroundColor = colorBackgroundAppBar,
        contentColor = colorTextOnPrimary,
    )

}

@Preview
@Composable
fun WialonAppBarPreview() {
    WialonTheme {
        // Only the title is set, so the preview shows the back arrow and no done icon.
        WialonAppBar(title = "")
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun AppBarsPreviewContent() {
    // Every flag is on and callbacks do nothing, so the preview only shows the bar.
    WialonAppBar(
        title = "Title",
        iconDoneVisible = true,
        iconDoneEnabled = true,
        onNavigateBack = {},
        onDone = {}
    )
}
