/*
 * A function object that fetches an AuthStatusHolder from the getKoin container of the stored
 * component callbacks each time it is invoked.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks

import app.mediautil.getKoin
import app.util.AuthStatusHolder

class InjectAuthStatusHolder(private val callbacks: ComponentCallbacks, qualifier: t.c.b.m.a?,
                             parameters: (() -> Any)?) : () -> AuthStatusHolder {
  override fun invoke(): AuthStatusHolder = callbacks.getKoin().b.b(AuthStatusHolder::class, null, null)
}
