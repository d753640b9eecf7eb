// Stand-in for kotlin.jvm.functions.Function2 under its R8 name H6.o_2.
package H6

typealias o_2 = Function2<Any?, Any?, Any?>
