/*
 * A function object that, on every invocation, fetches a FileUploader from the container returned
 * by getKoin on the given component callbacks.
 */
package net.wellavik.empresas.screens.main

import android.content.ComponentCallbacks

import app.mediautil.getKoin
import app.util.FileUploader

class InjectFileUploader(private val callbacks: ComponentCallbacks,
                         qualifier: t.c.b.m.a?,
                         parameters: (() -> Any)?) : () -> FileUploader {
  override fun invoke(): FileUploader = callbacks.getKoin().b.b(FileUploader::class, null, null)
}
