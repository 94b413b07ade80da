/*
 * Wraps Compose content in MaterialTheme with a light palette that sets only primary and error,
 * leaving every other colour at the lightColors defaults.
 */
package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val WialonColorPalette = lightColors(
    primary = colorPrimary,
    error = colorCritical
)

@Composable
fun WialonTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = WialonColorPalette,
        content = content
    )
}
