/*
 * Shows an optional text in a red placeholder layout: onCreateView inflates the layout and keeps
 * its view binding, onViewCreated copies text into it, and onDestroyView drops the binding.
 */
package placeholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PlaceholderRedBinding
import app.tabs.fragment.RefreshableFragment
import uk.co.weddingspot.empresas.R

/**
 * A placeholder fragment that shows a text.
 */
class RedPlaceholderFragment : RefreshableFragment() {

    /**
     * Read only once, in onViewCreated, so it must be set before the view is created; changing it
     * later does not update the screen.
     */
    var text: String? = null
    var binding: PlaceholderRedBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_placeholder_red_native, container, false)
        binding = PlaceholderRedBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here means the fragment holds no views after they are destroyed;
        // onViewCreated's safe calls then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.placeholderText?.text = text
    }
}
