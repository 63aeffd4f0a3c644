package net.wellavik.empresas.views.activities

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SliderActivityBinding
import app.menu.GalleryPagerAdapter
import app.ui.menu.ActionBarView
import app.webview.CloseClickListener
import app.webview.SliderPageListener
import java.util.Timer

/**
 * Shows the gallery items of the extra "SliderActivity$GalleryItems" one a page, starting at
 * "SliderActivity$GalleryPosition"; the bar shows the item's title, description and "n/total".
 */
class SliderActivity : AppCompatActivity() {

    var currentPosition = 0

    /**
     * Set until the bar shows the first page's item, so the first scroll callback updates it even
     * when the position did not change.
     */
    var pendingUpdate = true

    var viewBinding: SliderActivityBinding? = null

    val hideTimer: Lazy<Timer> = lazy { Timer() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SliderActivityBinding.inflate(layoutInflater, null, false)
        viewBinding = binding
        setContentView(binding.root)

        val actionBarView = ActionBarView(this)
        actionBarView.progressBar.visibility = View.GONE
        supportActionBar?.let {
            it.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            it.setCustomView(actionBarView, ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            actionBarView.backImage.visibility = View.VISIBLE
            actionBarView.backImage.setOnClickListener(CloseClickListener(it, this))
        }

        val items = intent.getParcelableArrayListExtra<Parcelable>("SliderActivity\$GalleryItems") ?: ArrayList()
        currentPosition = intent.getIntExtra("SliderActivity\$GalleryPosition", 0)
        binding.viewPager.adapter = GalleryPagerAdapter(supportFragmentManager, items)
        binding.viewPager.addOnPageChangeListener(SliderPageListener(this, true))
        binding.viewPager.currentItem = currentPosition
    }

    override fun onDestroy() {
        if (hideTimer.isInitialized()) {
            hideTimer.value.cancel()
        }
        super.onDestroy()
    }
}
