/*
 * Works as a function applied to a module object and adds six definitions to it. Each one is built
 * as a t.c.b.g.a for its class, given a factory lambda through b and marked Single through c. It
 * is then passed to module.a with t.c.b.g.c(false, false), and three of them then get an extra
 * class added to a_4. The two constructor strings are used only by the SiteDomain factory.
 */
package app.di

import android.content.Context
import app.config.ConfigHolder
import app.domain.DomainConfig
import app.domain.SiteDomain
import app.logout.ForceLogoutHandler
import app.logout.ForceLogoutManager
import app.tabs.stack.AppFragmentStack
import app.util.AuthStatusHolder
import app.util.EmptyMarker
import app.util.FileUploader
import app.util.RetrofitFileUploader

class ModuleDefinition(

        private val firstParam: String,

        private val secondParam: String

) : (t.c.b.k.a) -> Unit {

    // Registers every definition as a single instance; some are also bound to an extra type
    override operator fun invoke(module: t.c.b.k.a) {

        val single = t.c.b.g.a<AppFragmentStack>(null, null, AppFragmentStack::class)
        single.b {

            AppFragmentStack()
        }
        single.c(t.c.b.g.b.Single)

        module.a(single, t.c.b.g.c(false, false))

        val single1 = t.c.b.g.a<AuthStatusHolder>(null, null, AuthStatusHolder::class)
        single1.b {
            AuthStatusHolder()
        }
        single1.c(t.c.b.g.b.Single)

        module.a(single1, t.c.b.g.c(false, false))

        val single2 = t.c.b.g.a<EmptyMarker>(null, null, EmptyMarker::class)
        single2.b {
            EmptyMarker()
        }
        single2.c(t.c.b.g.b.Single)

        module.a(single2, t.c.b.g.c(false, false))

        val single3 = t.c.b.g.a<RetrofitFileUploader>(null, null, RetrofitFileUploader::class)
        single3.b {
            RetrofitFileUploader()
        }
        single3.c(t.c.b.g.b.Single)

        module.a(single3, t.c.b.g.c(false, false))

        // FileUploader is added after module.a has received single3, the same order used for
        // ForceLogoutHandler and DomainConfig below.
        single3.a_4.add(FileUploader::class)

        val single4 = t.c.b.g.a<ForceLogoutManager>(null, null, ForceLogoutManager::class)
        // Context is looked up through b when the factory lambda runs, not while this module is
        // built; ConfigHolder is passed as the singleton itself.
        single4.b {
            ForceLogoutManager(
                    context = b(Context::class, null, null) as Context,
                    remoteConfigManager = ConfigHolder
            )
        }
        single4.c(t.c.b.g.b.Single)

        module.a(single4, t.c.b.g.c(false, false))

        single4.a_4.add(ForceLogoutHandler::class)

        val single5 = t.c.b.g.a<SiteDomain>(null, null, SiteDomain::class)
        single5.b {
            SiteDomain(
                    firstParam,
                    secondParam
            )
        }
        single5.c(t.c.b.g.b.Single)

        module.a(single5, t.c.b.g.c(false, false))

        single5.a_4.add(DomainConfig::class)
    }
}
