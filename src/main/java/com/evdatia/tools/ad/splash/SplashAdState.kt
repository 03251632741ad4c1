/*
 * The stages of a splash ad. LoadSuccess carries the loaded ad, and the other states carry
 * nothing.
 */
package com.evdatia.tools.ad.splash

import com.evdatia.tools.ad.AdInstance

sealed interface SplashAdState {
    data object Idle : SplashAdState
    data class LoadSuccess(val ad: AdInstance) : SplashAdState
    data object Shown : SplashAdState
    data object Closed : SplashAdState
}
