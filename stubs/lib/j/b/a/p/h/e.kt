// Stand-in for the app's minified build of Glide: j.b.a.p.h.e is com.bumptech.glide.request.target.ImageViewTarget.
package j.b.a.p.h

typealias e<Z> = com.bumptech.glide.request.target.ImageViewTarget<Z>
