/*
 * Implements an RxJava CompletableOnSubscribe: on subscribe it checks Google Play services
 * availability and, when they are available, runs a task chain on remoteConfig starting with
 * f.a(12000), logging whether it succeeded. On success it reads c_3.d() and, if that is non-null
 * and g.c passes against d.d(), hands it to d.g with a success listener run on remoteConfig.b. The
 * emitter completes on every path and never signals an error.
 */
package app.config

import android.content.Context
import android.util.Log
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import j.c.b.t.g

class RemoteConfigFetcher(

        private val context: Context,

        private val remoteConfig: g
) : CompletableOnSubscribe {

    override fun subscribe(completableSubscriber: CompletableEmitter) {

        // Any non-zero code skips the task chain entirely.
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)

        // 0 means the services needed for the fetch are available
        if (resultCode == 0) {

            remoteConfig.f
                    .a(12000)
                    .onSuccessTask(j.c.b.t.f_2.a_4)
                    .addOnCompleteListener(object : OnCompleteListener<Void> {

                        override fun onComplete(task: Task<Void>) {

                            if (task.isSuccessful) {

                                Log.d("REMOTE_CONFIG", "Fetch Succeeded")

                                val fetched = remoteConfig.c_3.d()

                                if (fetched != null && g.c(fetched, remoteConfig.d.d())) {

                                    remoteConfig.d.g(fetched).addOnSuccessListener(remoteConfig.b, j.c.b.t.c(remoteConfig))
                                }

                            } else {

                                Log.d("REMOTE_CONFIG", "Fetch Failed ")
                            }

                            // Runs for success and failure alike, so subscribers cannot tell them
                            // apart.
                            completableSubscriber.onComplete()
                        }
                    })

        } else {

            completableSubscriber.onComplete()
        }
    }
}
