/*
 * Names the shared AdThreadUtils for code in the Mimo package.
 */
package com.evdatia.tools.ad.mimo

typealias MimoThreadUtils = com.evdatia.tools.ad.AdThreadUtils
