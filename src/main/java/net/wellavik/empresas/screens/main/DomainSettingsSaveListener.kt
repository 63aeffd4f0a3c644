/*
 * When the button it is attached to is clicked, copies the three subdomain inputs of the bound
 * dialog view into default preferences under three separate keys.
 */
package net.wellavik.empresas.screens.main

import android.content.DialogInterface
import android.preference.PreferenceManager

import app.core.common.databinding.AlertDialogView

import net.wellavik.empresas.MainApplication

/**
 * Stores the subdomains entered in the dialog in the default shared preferences.
 */
class DomainSettingsSaveListener(private val alertDialogView: AlertDialogView) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        // Each key gets its own editor and asynchronous apply. The text is stored exactly as
        // typed, with no trimming or checks.
        PreferenceManager.getDefaultSharedPreferences(MainApplication.instance.baseContext)
            .edit()
            .putString("App\$DomainApi",
                    alertDialogView.subdomainApi.text.toString())
            .apply()
        PreferenceManager.getDefaultSharedPreferences(MainApplication.instance.baseContext)
            .edit()
            .putString("App\$DomainMobile",
                    alertDialogView.subdomainMobile.text.toString())
            .apply()
        PreferenceManager.getDefaultSharedPreferences(MainApplication.instance.baseContext)
            .edit()
            .putString("App\$DomainWeb",
                    alertDialogView.subdomainWeb.text.toString())
            .apply()
    }
}
