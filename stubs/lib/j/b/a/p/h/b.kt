// Stand-in for the app's minified build of Glide: j.b.a.p.h.b is com.bumptech.glide.request.target.BitmapImageViewTarget.
package j.b.a.p.h

typealias b = com.bumptech.glide.request.target.BitmapImageViewTarget
