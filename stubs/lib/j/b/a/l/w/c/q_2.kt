// Stand-in for the app's minified build of Glide: j.b.a.l.w.c.q_2 is com.bumptech.glide.load.resource.bitmap.FitCenter.
package j.b.a.l.w.c

typealias q_2 = com.bumptech.glide.load.resource.bitmap.FitCenter
