// Stand-in for kotlin.coroutines.Continuation under its R8 name x6.c_2.
package x6

typealias c_2 = kotlin.coroutines.Continuation<Any?>
