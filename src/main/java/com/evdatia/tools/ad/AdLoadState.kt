/*
 * The result of one ad load: the ad, or an error code with its message.
 */
package com.evdatia.tools.ad

sealed interface AdLoadState {
    data class Success(val ad: AdInstance) : AdLoadState
    data class Error(val code: Int, val message: String?) : AdLoadState
}
