/*
 * Formats server timestamps against the server's current day. Both times are shifted by the
 * server's zone offset, so "today" and "yesterday" follow the server's calendar, not the device's.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    private const val DAY_MS = 24 * 60 * 60 * 1000L

    /**
     * time in seconds, shown in the user's zone as the server's day sees it: "Today, 14:05",
     * "Yesterday, 09:30", else with its date, "12.12.2025 18:00".
     */
    fun formatToYesterdayOrToday(context: Context, time: Long, serverTime: ServerTime): String {
        val timeMs = time * 1000
        // Counts whole calendar days back; a time after the server's now gives a negative count
        // and a full date.
        val daysAgo = day(serverTime.timeInMs, serverTime) - day(timeMs, serverTime)
        val format = SimpleDateFormat(if (daysAgo in 0..1) "HH:mm" else "dd.MM.yyyy HH:mm", Locale.getDefault())
        // UTC because the offset is already added to the time below; any other zone would shift it
        // a second time.
        format.timeZone = TimeZone.getTimeZone("UTC")
        val text = format.format(Date(timeMs + serverTime.zoneOffsetMs))
        return when (daysAgo) {
            0L -> context.getString(R.string.today_at, text)
            1L -> context.getString(R.string.yesterday_at, text)
            else -> text
        }
    }

    /**
     * floorDiv keeps days correct before the epoch: -1 ms falls in day -1, not day 0.
     */
    private fun day(timeMs: Long, serverTime: ServerTime) = Math.floorDiv(timeMs + serverTime.zoneOffsetMs, DAY_MS)
}
