package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Text sizes use sp so they scale with the user's font setting, while spacing uses dp.
 */
val DimenTextMicro = 12.sp
val DimenTextNormal = 16.sp
val DimenPaddingNormal = 8.dp
val DimenPaddingLarge = 16.dp
val DimenSpaceMicro = 12.dp
val DimenSpaceLarge = 16.dp
val DimenDividerHeight = 1.dp
