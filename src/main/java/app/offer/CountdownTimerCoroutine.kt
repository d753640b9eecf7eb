package app.offer

import android.text.format.DateUtils
import app.settings.update.RemoteConfig
import app.category.d_2
import kotlinx.coroutines.delay
import p7.e_2
import p7.h_2

internal suspend fun countdownTimer(viewModel: OfferViewModel) {

    val configs = RemoteConfig.getInstance()
    val destinationDate = configs.getOfferEndTime()

    var currentDate = h_2.q()

    while (currentDate.p(destinationDate)) {
        currentDate = currentDate.u(1L)
        val difference = e_2.a(currentDate, destinationDate)
        // Remaining time in whole milliseconds (seconds * 1000 + nanos / 1_000_000)
        val elapsedTimeMillis =  d_2.A(d_2.C(1000, difference.a), difference.b / 1000000)
        // formatElapsedTime takes seconds, so the milliseconds are divided by 1000. For example,
        // 3725000 ms gives 3725 s, shown as 1:02:05.
        val timeFormatString =  DateUtils.formatElapsedTime(elapsedTimeMillis/1000)

        viewModel.countdownText.emit(timeFormatString)
        // The one-second delay paces the emits, one text update per tick.
        delay(1000L)
    }

    // Completion is emitted only after the loop exits, so collectors receive the last countdown
    // text first.
    viewModel.countdownFinished.emit(Unit)
}
