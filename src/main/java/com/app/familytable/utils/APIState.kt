/*
 * Models a network call's result as loaded data, an error message, or still loading.
 */
package com.app.familytable.utils

sealed class APIState<out E> {
    data class Success<out T>(val data: T) : APIState<T>()
    data class Error(val exception: String) : APIState<Nothing>()
    object Loading : APIState<Nothing>()
}
