// Stand-in for the app's minified build of Gson: j.c.c.d0.b is the annotation com.google.gson.annotations.SerializedName.
package j.c.c.d0

typealias b = com.google.gson.annotations.SerializedName
