/*
 * Supplies every ConfigInterface value that the example host passes to ToolInit.init. All values
 * are fixed except apiBaseUrl, which comes from the running server. The sign value defaults to
 * SIGNER_MD5, the digest of the certificate that ExampleHost.installApp puts on the package, and
 * ExampleHost.start can pass another value to exercise the signer check.
 */
package com.evdatia.example

import com.evdatia.tools.ConfigInterface

/**
 * The host app's configuration. [apiBaseUrl] points at the API server stand-in.
 */
class ExampleConfig(
    override val apiBaseUrl: String,
    override val sign: String = SIGNER_MD5,
) : ConfigInterface {
    override val gromoreAppId = "5123456"
    override val appName = "Evdatia Example"
    override val debug = true
    override val channel = "example"
    override val accessPem = "example-msa-cert"
    override val projectCode = "evdatia-example"
    override val appClient = "android"
    override val version = "1.0.0"
    override val umengAppKey = "example-umeng-key"
    override val splashAdId = "splash-1"
    override val feedAdId = "feed-1"
    override val bannerAdId = "banner-1"
    override val insertAdId = "insert-1"
    override val videoAdId = "video-1"

    companion object {
        /** The example's signing certificate, and its MD5. */
        const val SIGNER_CERT = "308201a2a00302010202045e8c1f2d300d06092a864886f70d01010b0500301d311b301906035504030c124576646174696120546f6f6c73204465760a"
        const val SIGNER_MD5 = "f920e7cc57b319c53849bad296c46f1b"
    }
}
