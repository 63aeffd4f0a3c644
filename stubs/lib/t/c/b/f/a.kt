// Stand-in for the app's minified build of Koin 2.0: t.c.b.f.a is org.koin.core.context.GlobalContext. a() is get()
// (the started KoinApplication); b(context, modules) is what koin-android's
// startKoin { androidContext(context); modules(modules) } does: it registers the android Context (and the Application,
// when it is one) and loads the modules' definitions. A later start replaces the earlier one (each Robolectric
// test makes its own Application, which starts its own container).
package t.c.b.f

import android.app.Application
import android.content.Context

object a {
    private var app: t.c.b.b? = null

    @JvmStatic
    fun a(): t.c.b.b = app ?: throw IllegalStateException("KoinApplication has not been started")

    @JvmStatic
    fun b(context: Context, modules: List<t.c.b.k.a>): t.c.b.b {
        val started = t.c.b.b()
        val scope = started.a_4.b
        val isApplication = context is Application
        val contextDefinition = t.c.b.g.a<Context>(null, null, if (isApplication) Application::class else Context::class)
        if (isApplication) contextDefinition.a_4.add(Context::class)
        contextDefinition.b { context }
        contextDefinition.c(t.c.b.g.b.Single)
        scope.a(contextDefinition)
        modules.forEach { module -> module.definitions.forEach { scope.a(it) } }
        app = started
        return started
    }
}
