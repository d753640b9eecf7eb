package app.database

import androidx.room.InvalidationTracker

internal suspend fun InvalidationTracker.resumeContinuation() {
    // Only syncs the tracker's triggers and returns nothing.
    implementation.syncTriggers()
}
