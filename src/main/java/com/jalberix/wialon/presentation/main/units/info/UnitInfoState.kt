package com.jalberix.wialon.presentation.main.units.info

/**
 * The unit info's view state: the screen keeps nothing beyond its arguments, and reloads its
 * sections on a new view.
 */
class UnitInfoState
