package com.jalberix.wialon.presentation.compose.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun AppBarsPreviewContent() {
    // Every flag is on and callbacks do nothing, so the preview only shows the bar.
    WialonAppBar(
        title = "Title",
        isMenuVisible = true,
        isBackButtonVisible = true,
        onBackClick = {},
        onMenuClick = {}
    )
}
