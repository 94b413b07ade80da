package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.ui.graphics.Color

val colorPrimary = Color(0xFF254470)
val colorPrimaryDark = Color(0xFF162842)
val colorCritical = Color(0xFFF44639)
val colorBackgroundApp = Color(0xFFF6F7F9)
/**
 * These are aliases, so changing colorPrimary or colorCritical also recolours the app bar and
 * critical text.
 */
val colorBackgroundAppBar = colorPrimary
val colorBackgroundRow = Color.White
val colorBorderDivider = Color(0xFFE2E4E9)
val colorTextDefault = Color(0xFF0A2148)
val colorTextSecondary = Color(0xFF6C788E)
val colorTextDisabled = Color(0xFFB7BDC8)
val colorTextCritical = colorCritical
val colorTextOnPrimary = Color.White
val colorIconOnPrimary = Color.White
val colorIconDisabled = Color(0xFFB7BDC8)
