package com.evdatia.tools.utils.network

/**
 * The outcome of an API call.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val code: Int, val message: String?) : Result<Nothing>()
}
