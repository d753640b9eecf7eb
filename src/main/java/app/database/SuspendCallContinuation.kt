package app.database

import androidx.room.RoomTrackingLiveData

/**
 * Only passes this receiver to RoomTrackingLiveData.refresh; nothing else happens here.
 */
internal suspend fun RoomTrackingLiveData<*>.suspendCallContinuation() {
    RoomTrackingLiveData.refresh(this)
}
