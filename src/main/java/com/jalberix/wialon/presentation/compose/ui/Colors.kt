package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.ui.graphics.Color

val ColorPrimary = Color(0xFF254470)
val ColorPrimaryDark = Color(0xFF162842)
val ColorCritical = Color(0xFFF44639)
val ColorBackgroundApp = Color(0xFFF6F7F9)
/**
 * These are aliases, so changing ColorPrimary or ColorCritical also recolours the app bar and
 * critical text.
 */
val ColorBackgroundAppBar = ColorPrimary
val ColorBackgroundRow = Color.White
val ColorBorderDivider = Color(0xFFE2E4E9)
val ColorTextDefault = Color(0xFF0A2148)
val ColorTextSecondary = Color(0xFF6C788E)
val ColorTextDisabled = Color(0xFFB7BDC8)
val ColorTextCritical = ColorCritical
val ColorTextOnPrimary = Color.White
val ColorIconOnPrimary = Color.White
val ColorIconDisabled = Color(0xFFB7BDC8)
