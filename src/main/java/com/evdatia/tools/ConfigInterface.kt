package com.evdatia.tools

/**
 * What the host app hands to [ToolInit.init]: its identity, the ad slot ids and the API server.
 */
interface ConfigInterface {
    /** MD5 of the APK signer's certificate; a mismatch stops init. */
    val sign: String
    val gromoreAppId: String
    val appName: String
    val debug: Boolean
    val channel: String
    /** The MSA OAID SDK certificate. */
    val accessPem: String?
    val projectCode: String
    val appClient: String
    val version: String
    val umengAppKey: String
    /** Base URL of the app's API server, e.g. "https://api.example.com/". */
    val apiBaseUrl: String

    val splashAdId: String
    val feedAdId: String
    val bannerAdId: String
    val insertAdId: String
    val videoAdId: String
}
