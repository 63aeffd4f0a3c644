/*
 * Shows one GalleryItem: newInstance puts the item into the fragment's arguments, and onCreateView
 * reads it back, sets the title and passes the URL to loadUrl.
 */
package app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.GalleryPageBinding
import app.mediautil.loadUrl
import net.wellavik.empresas.commons.legacycode.api.models.GalleryItem

/**
 * A page of the gallery slider: the image of one GalleryItem, loaded from its URL, and its title.
 */
class GalleryPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GalleryPageBinding.inflate(inflater, container, false)
        // requireArguments throws if the fragment was made without arguments; a missing item gives
        // null, which leaves the title empty and passes null to loadUrl.
        val item = requireArguments().getParcelable<GalleryItem>(ARG_ITEM)
        binding.titleText.text = item?.title
        binding.imageView.loadUrl(item?.url)
        return binding.root
    }

    companion object {
        private const val ARG_ITEM = "GalleryPageFragment\$Item"

        fun newInstance(item: GalleryItem): GalleryPageFragment {
            val fragment = GalleryPageFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_ITEM, item) }
            return fragment
        }
    }
}
