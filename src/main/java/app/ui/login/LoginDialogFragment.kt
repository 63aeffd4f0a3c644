/*
 * Shows a dialog that embeds a WebViewFragment loaded at the home path of the app's web URL. The
 * web fragment is built lazily on first use, in onViewCreated. It is given the dialog's activity
 * and, if its presenter exists, is asked to report login state into this dialog's LiveData.
 */
package app.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.store.model.Holder
import app.ui.UrlFactory
import app.util.UrlPaths
import app.web.client.WebViewFragment
import net.wellavik.empresas.MainApplication
import uk.co.weddingspot.empresas.R

class LoginDialogFragment : DialogFragment() {

    private val liveData: MutableLiveData<Holder<Boolean>> by lazy { MutableLiveData<Holder<Boolean>>() }

    private val webViewFragment: WebViewFragment by lazy {
        val url = UrlFactory.buildWebUrl(MainApplication.instance)
        val parent = activity
        WebViewFragment().apply {
            setArguments(Bundle().apply {
                // The URL is the base web URL with the home path appended directly, so the base
                // must not end with a separator that the path repeats.
                putString("WebViewFragment\$Url", "$url${UrlPaths.homePath}")
                putBoolean("WebViewFragment\$Unique", true)
            })
            // initPresenter runs before requestLoginState, because the request goes through the
            // presenter this call sets up.
            initPresenter(parent)
            // presenter may be null here, and then no login state is requested.
            presenter?.requestLoginState(liveData)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_login, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With isCancelable false, back presses and outside taps cannot dismiss the dialog.
        isCancelable = false
        val transaction = childFragmentManager.beginTransaction()
        // The web fragment is added through the child fragment manager, so it is tied to this
        // dialog's lifecycle.
        transaction.add(R.id.loginContainer, webViewFragment)
        transaction.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
