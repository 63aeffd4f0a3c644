/*
 * A function object that fetches a ForceLogoutHandler from the getKoin container of the stored
 * component callbacks each time it is invoked.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks

import app.mediautil.getKoin
import app.logout.ForceLogoutHandler

class InjectForceLogoutHandler(private val callbacks: ComponentCallbacks, qualifier: t.c.b.m.a?,
                               parameters: (() -> Any)?) : () -> ForceLogoutHandler {
  override fun invoke(): ForceLogoutHandler = callbacks.getKoin().b.b(ForceLogoutHandler::class, null, null)
}
