// Stand-in for the app's minified build of Glide: j.b.a.l.w.c.i_2 is com.bumptech.glide.load.resource.bitmap.CenterCrop.
package j.b.a.l.w.c

typealias i_2 = com.bumptech.glide.load.resource.bitmap.CenterCrop
