/*
 * Loads two named font resources, looking up their ids by name at runtime and returning
 * Typeface.DEFAULT when the context is restricted or g.d yields null.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import i.h.c.b.g

object AppFonts {

    fun loadRegularTypeface(context: Context): Typeface {

        // getIdentifier returns 0 when the package has no font with this name.
        val typefaceId = context.resources.getIdentifier("proximanovaregular", "font", context.packageName)

        val typeface = if (context.isRestricted) null else g.d(context, typefaceId, TypedValue(), 0, null, null, false)

        return typeface ?: Typeface.DEFAULT
    }

    fun loadLightTypeface(context: Context): Typeface {

        val typefaceId = context.resources.getIdentifier("proximanovalight", "font", context.packageName)

        val typeface = if (context.isRestricted) null else g.d(context, typefaceId, TypedValue(), 0, null, null, false)

        return typeface ?: Typeface.DEFAULT
    }
}
