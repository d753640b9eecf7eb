/*
 * Returns a copy of a Preferences with only trickCombat replaced by the held PreferenceOption;
 * invoke passes the Preferences to create, which stores it in a fresh instance, and invokeSuspend
 * then builds the copy.
 */
package app.settings.update

import com.zendavia.jedy_core_sdk.data.models.PreferenceOption
import com.zendavia.jedy_core_sdk.data.models.Preferences

class PreferenceObjectSetter(
    val update: PreferenceOption,
    completion: x6.c_2<Any?>?,
) : z6.g_2(2, completion), H6.o_2<Preferences, x6.c_2<Any?>, Any> {
    var prefs: Any? = null

    override fun create(value: Any?, completion: x6.c_2<*>): x6.c_2<*> {
        // The new instance reuses the same update object rather than a copy of it.
        val p = PreferenceObjectSetter(update, completion as x6.c_2<Any?>)
        p.prefs = value
        return p
    }

    override fun invoke(p1: Preferences, p2: x6.c_2<Any?>): Any =
        (create(p1, p2) as PreferenceObjectSetter).invokeSuspend(t6.w_2.a)

    override fun invokeSuspend(result: Any?): Any {
        return (this.prefs as Preferences).copy(trickCombat = this.update)
    }
}
