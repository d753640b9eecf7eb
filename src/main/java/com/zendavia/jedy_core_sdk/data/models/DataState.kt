/*
 * Sealed load states with a typed accessor for loaded data.
 */
package com.zendavia.jedy_core_sdk.data.models

/** Load state of a value: Idle, Loading, Success(data) or Failure(error). */
sealed class DataState<out T> {
    // A class, not an interface: an interface default would get a Nothing-typed (Void-casting) bridge in each subtype.
    @Suppress("UNCHECKED_CAST")
    fun dataOrNull(): T? = (this as? Success)?.data as T?
}

/**
 * data is Any?, so dataOrNull's cast to T is unchecked: a wrong type fails only where the caller
 * uses the value.
 */
data class Success(val data: Any?) : DataState<Nothing>()

data class Failure(val error: Throwable) : DataState<Nothing>()

object Loading : DataState<Nothing>()

object Idle : DataState<Nothing>()

typealias AdLoadingState = DataState<Any?>
