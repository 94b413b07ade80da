/*
 * A screen with a name field and a Save button that reports a trimmed, non-blank name to the
 * listener given at construction. Save does not close the screen.
 */
package com.jalberix.wialon.presentation.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R

/**
 * Asks for a name; Save hands a non-blank one to the listener. controllerId names what is named.
 */
class EditNameController(
    val controllerId: String = "",
    private val listener: EditNameListener? = null
) : Controller() {

    interface EditNameListener {
        fun nameChanged(currentName: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_edit_name).apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popController(this@EditNameController) }
            val name = findViewById<EditText>(R.id.name)
            findViewById<Button>(R.id.save).setOnClickListener {
                // Whitespace-only text counts as blank and gets the required-field error instead
                // of reaching the listener.
                if (name.text.isBlank()) {
                    name.error = context.getString(R.string.required_field)
                } else {
                    // Surrounding spaces are dropped, e.g. "  Truck 5 " becomes "Truck 5". Without
                    // a listener, Save does nothing.
                    listener?.nameChanged(name.text.toString().trim())
                }
            }
        }
}
