package com.jalberix.wialon.presentation

import javax.inject.Inject

/**
 * Opens the app's own screens on the activity's router.
 */
class AppNavigator @Inject constructor(private val activity: MainActivity)
