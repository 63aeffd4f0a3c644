// Stand-in for the app's minified build of ShortcutBadger: q.a.a.c is me.leolin.shortcutbadger.ShortcutBadger;
// a(context, count) is applyCount, c(context) is removeCount.
package q.a.a

import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger

object c {
    @JvmStatic
    fun a(context: Context, badgeCount: Int): Boolean = ShortcutBadger.applyCount(context, badgeCount)

    @JvmStatic
    fun c(context: Context): Boolean = ShortcutBadger.removeCount(context)
}
