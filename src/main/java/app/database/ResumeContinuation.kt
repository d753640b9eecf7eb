package app.database

import D0.m_2

internal suspend fun m_2.resumeContinuation() {
    // Only calls c.f and returns nothing.
    c.f()
}
