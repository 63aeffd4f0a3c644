/*
 * A function object that, on each invocation, fetches an EmptyMarker from the container that
 * getKoin returns for the stored callbacks.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks

import app.mediautil.getKoin
import app.util.EmptyMarker

class InjectEmptyMarker(private val callbacks: ComponentCallbacks, qualifier: t.c.b.m.a?,
                        parameters: (() -> Any)?) : () -> EmptyMarker {
  override fun invoke(): EmptyMarker = callbacks.getKoin().b.b(EmptyMarker::class, null, null)
}
