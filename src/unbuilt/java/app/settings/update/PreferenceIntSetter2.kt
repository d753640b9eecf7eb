/*
 * Returns a copy of a Preferences with only subList replaced by the held Int, which create passes
 * to a fresh instance together with the Preferences it stores.
 */
package app.settings.update

import com.zendavia.jedy_core_sdk.data.models.Preferences

class PreferenceIntSetter2(
    val value: Int,
    completion: x6.c_2<Any?>?,
) : z6.g_2(2, completion), H6.o_2<Preferences, x6.c_2<Any?>, Any?> {
    var prefs: Any? = null

    override fun create(value: Any?, completion: x6.c_2<*>): x6.c_2<*> {
        val p2 = PreferenceIntSetter2(this.value, completion as x6.c_2<Any?>)
        p2.prefs = value
        return p2
    }

    override fun invoke(p1: Preferences, p2: x6.c_2<Any?>): Any? =
        (create(p1, p2) as PreferenceIntSetter2).invokeSuspend(t6.w_2.a)

    /**
     * The result argument is never read; the copy depends only on prefs and value, and prefs must
     * already be set by create.
     */
    override fun invokeSuspend(result: Any?): Any {
        return (this.prefs as Preferences).copy(subList = this.value)
    }
}
