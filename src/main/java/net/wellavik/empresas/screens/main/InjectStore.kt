/*
 * A function object that, on each invocation, fetches a Store from the container that getKoin
 * returns for the stored callbacks.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks

import app.mediautil.getKoin
import app.store.api.Store

class InjectStore(private val callbacks: ComponentCallbacks,
                  qualifier: t.c.b.m.a?,
                  parameters: (() -> Any)?) : () -> Store {
  override fun invoke(): Store = callbacks.getKoin().b.b(Store::class, null, null)
}
