/*
 * Playback waits for the asynchronous prepare to finish, and the player it starts is the service's
 * mediaPlayer field.
 */
package media

import android.media.MediaPlayer
import com.calnonex.battery.charging.animation.service.MyAlarmService

/** Starts the alarm tone of the service once the player has prepared it. */
class PlaybackPreparedListener(private val service: MyAlarmService) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        service.mediaPlayer.start()
    }
}
