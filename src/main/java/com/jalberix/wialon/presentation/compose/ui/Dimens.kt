/*
 * Shared text sizes in sp, and padding, spacing and divider sizes in dp, for the Compose UI.
 */
package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val dimenTextMicro = 12.sp
val dimenTextNormal = 16.sp
val dimenPaddingNormal = 8.dp
val dimenPaddingLarge = 16.dp
val dimenSpaceMicro = 12.dp
val dimenSpaceLarge = 16.dp
val dimenDividerHeight = 1.dp
