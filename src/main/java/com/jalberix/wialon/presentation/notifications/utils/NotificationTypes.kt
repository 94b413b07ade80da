package com.jalberix.wialon.presentation.notifications.utils

import android.content.Context
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType

/**
 * The trigger's name as the user reads it, e.g. "Speed".
 */
fun getNameForNotificationType(context: Context, type: NotificationType): String =
    context.resources.getStringArray(R.array.notification_type_names)[type.ordinal]

/**
 * The text of the messages a new template of that trigger sends, with the server's placeholders
 * for the unit and the time, e.g. "%UNIT%: Speed, %POS_TIME%".
 */
fun getTextForNotificationType(context: Context, type: NotificationType): String =
    context.getString(R.string.notification_template_text, getNameForNotificationType(context, type))
