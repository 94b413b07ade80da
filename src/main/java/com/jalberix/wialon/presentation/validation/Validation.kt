package com.jalberix.wialon.presentation.validation

/** Characters that the server refuses in item names. */
private const val FORBIDDEN_NAME_CHARACTERS = "\"{}\\"

/**
 * Whether the server takes this item name: no forbidden characters, no spaces at its ends.
 */
fun isItemNameValid(name: String): Boolean =
    name.isNotBlank() && name == name.trim() && name.none { it in FORBIDDEN_NAME_CHARACTERS }
