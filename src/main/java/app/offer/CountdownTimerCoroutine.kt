/*
 * Counts down to the remote-config offer end time, emitting the remaining time as text to the view
 * model once per loop pass, then emitting on countdownFinished. The clock is read once; after that
 * the loop moves its own copy forward by one second per pass instead of rereading the clock.
 */
package app.offer

import android.text.format.DateUtils
import app.settings.update.RemoteConfig
import org.threeten.bp.jdk8.Jdk8Methods
import kotlinx.coroutines.delay
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

internal suspend fun countdownTimer(viewModel: OfferViewModel) {

    val configs = RemoteConfig.getInstance()
    val destinationDate = configs.getOfferEndTime()

    var currentDate = LocalDateTime.now()

    while (currentDate.isBefore(destinationDate)) {
        currentDate = currentDate.plusSeconds(1L)
        val difference = Duration.between(currentDate, destinationDate)
        // Remaining time in whole milliseconds (seconds * 1000 + nanos / 1_000_000)
        val elapsedTimeMillis =  Jdk8Methods.safeAdd(Jdk8Methods.safeMultiply(1000, difference.seconds), difference.nano / 1000000L)
        // formatElapsedTime takes whole seconds, so sub-second time is dropped: 3725400 ms gives
        // 3725 s, shown as "1:02:05".
        val timeFormatString =  DateUtils.formatElapsedTime(elapsedTimeMillis/1000)

        viewModel.countdownText.emit(timeFormatString)
        delay(1000L)
    }

    viewModel.countdownFinished.emit(Unit)
}
