package com.evdatia.tools

import com.facebook.react.bridge.Promise
import org.mockito.Mockito

/** A promise as JS hands it to a module. */
fun promise(): Promise = Mockito.mock(Promise::class.java)

/** ("resolve", value) or ("reject", code) once [promise] was settled exactly once; else null. */
fun settled(promise: Promise): Pair<String, Any?>? =
    Mockito.mockingDetails(promise).invocations.singleOrNull()?.let { it.method.name to it.arguments[0] }
