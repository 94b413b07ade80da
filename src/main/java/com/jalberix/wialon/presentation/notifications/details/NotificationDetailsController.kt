/*
 * Shows one notification message, read entirely from the controller's argument Bundle. The
 * secondary constructor packs the values under the companion's keys, and onCreateView reads them
 * back into the toolbar and text views. Because everything lives in args, Conductor can rebuild
 * the screen from its saved arguments. The position line appears only when a latitude was given
 * and is hidden otherwise.
 */
package com.jalberix.wialon.presentation.notifications.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.views.IconImageView

/**
 * A notification message: its unit, name, time and text, and the position it was sent at when it
 * has one (as coordinates: no map is drawn here).
 */
class NotificationDetailsController(args: Bundle) : Controller(args) {

    /**
     * Latitude and longitude default to null, and bundleOf still stores a null under each key,
     * which the view treats as having no position.
     */
    constructor(
        unitId: Long, unitName: String, notificationName: String, text: String, formattedTime: String,
        iconUrl: String, latitude: Double? = null, longitude: Double? = null
    ) : this(bundleOf(
        UNIT_ID to unitId, UNIT_NAME to unitName, NOTIFICATION_NAME to notificationName, TEXT to text,
        TIME to formattedTime, ICON_URL to iconUrl, LATITUDE to latitude, LONGITUDE to longitude
    ))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_notification_details).apply {
            findViewById<Toolbar>(R.id.toolbar).apply {
                title = args.getString(NOTIFICATION_NAME)
                // The navigation icon pops only this controller from its router.
                setNavigationOnClickListener { router.popController(this@NotificationDetailsController) }
            }
            findViewById<IconImageView>(R.id.itemIcon).iconUrl = args.getString(ICON_URL)
            findViewById<TextView>(R.id.itemName).text = args.getString(UNIT_NAME)
            findViewById<TextView>(R.id.notificationMessageTime).text = args.getString(TIME)
            findViewById<TextView>(R.id.notificationMessage).text = args.getString(TEXT)
            val position = findViewById<TextView>(R.id.notificationPosition)
            // containsKey alone is not enough because the constructor always writes the key,
            // possibly with null; only a non-null latitude shows coordinates.
            if (args.containsKey(LATITUDE) && args.get(LATITUDE) != null) {
                // getDouble reads the boxed value stored by bundleOf; a null longitude beside a
                // latitude would read as 0.0.
                position.text = context.getString(R.string.position, args.getDouble(LATITUDE), args.getDouble(LONGITUDE))
            } else {
                position.gone()
            }
        }

    /**
     * The keys are shared between the constructor that writes the Bundle and onCreateView that
     * reads it, so renaming one side alone loses the value.
     */
    companion object {
        private const val UNIT_ID = "unitId"
        private const val UNIT_NAME = "unitName"
        private const val NOTIFICATION_NAME = "notificationName"
        private const val TEXT = "text"
        private const val TIME = "time"
        private const val ICON_URL = "iconUrl"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
    }
}
