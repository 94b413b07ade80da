package com.jalberix.wialon.presentation.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.gson.JsonParser
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R

/**
 * A tab of the bottom navigation. The custom item (id 7) comes from BuildConfig.CUSTOM_MENU_ITEM,
 * a JSON object {"name": …, "url": …, "isExternalLink": …}; a build without one has no custom tab.
 */
data class NavigationMenuItemModel(val id: Int, val nameId: Int, val iconId: Int) {

    fun getName(context: Context): String = if (id == CUSTOM) customMenuName else context.getString(nameId)

    fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, iconId)

    companion object {
        const val UNITS = 0
        const val NOTIFICATIONS = 1
        const val REPORTS = 2
        const val SETTINGS = 3
        const val CUSTOM = 7

        private val customMenuItem = BuildConfig.CUSTOM_MENU_ITEM?.let { JsonParser.parseString(it).asJsonObject }

        var customMenuName: String = customMenuItem?.get("name")?.asString ?: ""
        var customMenuUrl: String = customMenuItem?.get("url")?.asString ?: ""
        var customMenuIsExternalLink: Boolean = customMenuItem?.get("isExternalLink")?.asBoolean ?: false

        fun isExternalLink(): Boolean = customMenuIsExternalLink

        /**
         * The tabs in their default order; the custom one only when the build configures it.
         */
        fun defaultItems(): List<NavigationMenuItemModel> = listOfNotNull(
            NavigationMenuItemModel(UNITS, R.string.units, R.drawable.ic_tab_units),
            NavigationMenuItemModel(NOTIFICATIONS, R.string.notifications, R.drawable.ic_tab_notifications),
            NavigationMenuItemModel(REPORTS, R.string.reports, R.drawable.ic_tab_reports),
            NavigationMenuItemModel(SETTINGS, R.string.settings, R.drawable.ic_tab_settings),
            if (customMenuUrl.isNotEmpty()) NavigationMenuItemModel(CUSTOM, 0, R.drawable.ic_tab_custom) else null
        )
    }
}
