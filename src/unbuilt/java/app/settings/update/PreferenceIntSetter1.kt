/*
 * Returns a copy of a Preferences with only limit replaced by the held Int; invoke goes through
 * create, which stores the Preferences in a fresh instance before invokeSuspend copies it.
 */
package app.settings.update

import com.zendavia.jedy_core_sdk.data.models.Preferences

class PreferenceIntSetter1(
    val value: Int,
    completion: x6.c_2<Any?>?,
) : z6.g_2(2, completion), H6.o_2<Preferences, x6.c_2<Any?>, Any> {
    /**
     * Set only by create; invokeSuspend casts it to Preferences, so that cast throws while it is
     * still null.
     */
    var prefs: Any? = null

    override fun create(value: Any?, completion: x6.c_2<*>): x6.c_2<*> {
        val p = PreferenceIntSetter1(this.value, completion as x6.c_2<Any?>)
        p.prefs = value
        return p
    }

    override fun invoke(p1: Preferences, p2: x6.c_2<Any?>): Any =
        (create(p1, p2) as PreferenceIntSetter1).invokeSuspend(t6.w_2.a)

    override fun invokeSuspend(result: Any?): Any {
        return (this.prefs as Preferences).copy(limit = value)
    }
}
