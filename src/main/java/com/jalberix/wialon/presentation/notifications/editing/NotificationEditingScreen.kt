package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.util.disable
import com.jalberix.wialon.presentation.util.enable

/**
 * A screen of template creation on the shared editing layout, whose views start hidden: each screen
 * shows those it uses. Back closes it.
 */
abstract class NotificationEditingScreen : Controller() {

    protected abstract val titleId: Int

    protected val component: ActivityComponent get() = (activity as MainActivity).component

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_notification_editing).apply {
            findViewById<Toolbar>(R.id.toolbar).apply {
                setTitle(titleId)
                setNavigationOnClickListener { router.popController(this@NotificationEditingScreen) }
            }
            onViewCreated(this)
        }

    protected abstract fun onViewCreated(view: View)

    /**
     * Shows the list in the given choice mode and the Next button, enabled while an item is
     * checked.
     */
    protected fun showChoiceList(view: View, choiceMode: Int): Pair<Button, ListView> {
        val next = view.findViewById<Button>(R.id.next).apply { visible(); disable() }
        val list = view.findViewById<ListView>(R.id.list).apply {
            visible()
            this.choiceMode = choiceMode
            setOnItemClickListener { _, _, _, _ -> if (checkedItemCount > 0) next.enable() else next.disable() }
        }
        return next to list
    }
}
