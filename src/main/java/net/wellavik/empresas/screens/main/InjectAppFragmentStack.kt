/*
 * A function object that, on every invocation, fetches an AppFragmentStack from the container
 * returned by getKoin on the given component callbacks.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks

import app.mediautil.getKoin
import app.tabs.stack.AppFragmentStack

class InjectAppFragmentStack(private val callbacks: ComponentCallbacks, qualifier: t.c.b.m.a?,
                             parameters: (() -> Any)?) : () -> AppFragmentStack {
  override fun invoke(): AppFragmentStack = callbacks.getKoin().b.b(AppFragmentStack::class, null, null)
}
