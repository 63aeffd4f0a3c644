// Stand-in for the app's minified build of Glide: j.b.a.p.i.b is com.bumptech.glide.request.transition.Transition.
package j.b.a.p.i

typealias b<R> = com.bumptech.glide.request.transition.Transition<R>
