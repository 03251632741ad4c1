package com.evdatia.tools.ad

/**
 * Shows a loaded ad of type [A] for a placement [P] and tells [C] what happens to it.
 */
interface AdRenderer<A : AdInstance, P, C : AdRenderCallback> {
    fun render(ad: A, location: P, renderCallback: C)
}
