/*
 * Names the shared AdThreadUtils for code in the Oppo package.
 */
package com.evdatia.tools.ad.oppo

typealias OppoThreadUtils = com.evdatia.tools.ad.AdThreadUtils
