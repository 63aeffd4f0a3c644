package app.config

import android.content.Context
import android.util.Log
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import j.c.a.c.e.e
import j.c.a.c.e.f_2
import j.c.a.c.l.c
import j.c.a.c.l.h_2
import j.c.b.t.g

class RemoteConfigFetcher(

        private val context: Context,

        private val remoteConfig: g
) : CompletableOnSubscribe {

    override fun subscribe(completableSubscriber: CompletableEmitter) {

        val resultCode = e.d_4.b(context, f_2.a_4)

        // 0 means the services needed for the fetch are available
        if (resultCode == 0) {

            remoteConfig.f
                    .a(12000)
                    .n(j.c.b.t.f_2.a_4)
                    .b(object : c<Void> {

                        override fun a(task: h_2<Void>) {

                            if (task.m()) {

                                Log.d("REMOTE_CONFIG", "Fetch Succeeded")

                                val fetched = remoteConfig.c_3.d()

                                if (fetched != null && g.c(fetched, remoteConfig.d.d())) {

                                    remoteConfig.d.g(fetched).d(remoteConfig.b, j.c.b.t.c(remoteConfig))
                                }

                            } else {

                                Log.d("REMOTE_CONFIG", "Fetch Failed ")
                            }

                            // Completes after both success and failure, so a failed fetch never
                            // leaves the subscriber waiting.
                            completableSubscriber.onComplete()
                        }
                    })

        } else {

            // A non-zero resultCode skips the fetch entirely but still completes the subscriber.
            completableSubscriber.onComplete()
        }
    }
}
