package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.data.model.InfoSectionType

/**
 * A section of the unit info: its rows (children), open or closed; one without rows shows a value.
 */
class Section(
    val type: InfoSectionType,
    val name: String,
    val value: String,
    val children: List<SectionChild>,
    var isOpen: Boolean
)

class SectionChild(val title: String, val value: String)
