/*
 * Turns a 24-hour time into 12-hour text.
 */
package app.time

import java.util.Locale

object TimeFormatter {
    /** 12-hour clock text, e.g. "7:05 AM". */
    @JvmStatic
    fun formatTime(hour: Int, minute: Int): String {
        // Hour 0 becomes 12 AM, hour 12 becomes 12 PM, and 13 becomes 1 PM.
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        return String.format(Locale.US, "%d:%02d %s", hour12, minute, if (hour < 12) "AM" else "PM")
    }
}
