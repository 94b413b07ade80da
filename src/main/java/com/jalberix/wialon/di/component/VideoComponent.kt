package com.jalberix.wialon.di.component

/**
 * What ActivityComponent gives the video screens.
 */
interface VideoComponent
