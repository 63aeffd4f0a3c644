package net.wellavik.empresas.screens.upgrade

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.config.ConfigHolder
import app.databinding.UpgradeLayerBinding
import upgrade.UpgradeClickListener

/**
 * Shows the upgrade layer; its button opens the store URL from remote config.
 * Note: no code of the app starts it (nothing names it or implies where), so no caller is added.
 */
class UpgradeLayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UpgradeLayerBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.upgradeButton.setOnClickListener(UpgradeClickListener(ConfigHolder, binding, this))
    }
}
