// Stand-in for the app's minified build of Glide: j.b.a.p.h.d is com.bumptech.glide.request.target.DrawableImageViewTarget.
package j.b.a.p.h

typealias d = com.bumptech.glide.request.target.DrawableImageViewTarget
