package app.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.store.model.Holder
import app.ui.UrlFactory
import app.util.UrlPaths
import app.web.client.WebViewFragment
import i.m.a.a
import i.m.a.c
import i.m.a.k_2
import i.p.n_2
import net.wellavik.empresas.MainApplication
import uk.co.weddingspot.empresas.R

class LoginDialogFragment : c() {

    private val liveData: n_2<Holder<Boolean>> by lazy { n_2<Holder<Boolean>>() }

    /**
     * Built once on first use. The page URL is the web base URL plus the home path, and the keys
     * carry a literal "$".
     */
    private val webViewFragment: WebViewFragment by lazy {
        val url = UrlFactory.buildWebUrl(MainApplication.instance)
        val parent = A()
        WebViewFragment().apply {
            setArguments(Bundle().apply {
                putString("WebViewFragment\$Url", "$url${UrlPaths.homePath}")
                putBoolean("WebViewFragment\$Unique", true)
            })
            initPresenter(parent)
            // presenter may be null here, and then no login state is requested.
            presenter?.requestLoginState(liveData)
        }
    }

    override fun Z(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_login, container)
    }

    override fun k0(view: View, savedInstanceState: Bundle?) {
        a0 = false
        d0?.setCancelable(false)
        // Throws ClassCastException if D() returns anything other than a k_2.
        val fragmentManager = D() as k_2
        val transaction = a(fragmentManager)
        transaction.b(R.id.loginContainer, webViewFragment)
        transaction.d()
    }

    override fun b0() {
        super.b0()
    }
}
