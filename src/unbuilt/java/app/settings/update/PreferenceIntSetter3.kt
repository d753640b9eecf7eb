/*
 * Returns a copy of a Preferences with only setContent replaced by the held Int; invoke builds a
 * fresh instance through create and then runs invokeSuspend on it.
 */
package app.settings.update

import com.zendavia.jedy_core_sdk.data.models.Preferences

class PreferenceIntSetter3(
    val value: Int,
    completion: x6.c_2<Any?>?,
) : z6.g_2(2, completion), H6.o_2<Preferences, x6.c_2<Any?>, Any?> {
    var prefs: Any? = null

    override fun create(value: Any?, completion: x6.c_2<*>): x6.c_2<*> {
        val p = PreferenceIntSetter3(this.value, completion as x6.c_2<Any?>)
        p.prefs = value
        return p
    }

    override fun invoke(p1: Preferences, p2: x6.c_2<Any?>): Any? =
        (create(p1, p2) as PreferenceIntSetter3).invokeSuspend(t6.w_2.a)

    /**
     * Ignores result; each call of invoke works on its own new instance, so the stored Preferences
     * is never shared between calls.
     */
    override fun invokeSuspend(result: Any?): Any {
        return (this.prefs as Preferences).copy(
            setContent = this.value
        )
    }
}
