/*
 * Names the shared AdThreadUtils for code in the HMS package.
 */
package com.evdatia.tools.ad.hms

typealias HmsThreadUtils = com.evdatia.tools.ad.AdThreadUtils
