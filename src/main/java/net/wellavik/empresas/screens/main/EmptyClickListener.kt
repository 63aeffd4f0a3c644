/*
 * One shared dialog click listener whose onClick ignores its arguments and does nothing.
 */
package net.wellavik.empresas.screens.main

import android.content.DialogInterface

object EmptyClickListener : DialogInterface.OnClickListener {
  override fun onClick(dialogInterface: DialogInterface?, i: Int) {}
}
