// Stand-in for the app's minified build of Glide: j.b.a.l.w.c.j_2 is com.bumptech.glide.load.resource.bitmap.CenterInside.
package j.b.a.l.w.c

typealias j_2 = com.bumptech.glide.load.resource.bitmap.CenterInside
