/*
 * Names the shared AdThreadUtils for code in the Honor package.
 */
package com.evdatia.tools.ad.honor

typealias HonorThreadUtils = com.evdatia.tools.ad.AdThreadUtils
